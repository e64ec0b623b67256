/* Engine stand-in. */
package zenmedor.lx.midi;

import javax.sound.midi.*;

public class LXShortMessage extends ShortMessage {

  public LXShortMessage(int command, int channel, int data1, int data2) throws InvalidMidiDataException {
    super(command, channel, data1, data2);
  }
}
