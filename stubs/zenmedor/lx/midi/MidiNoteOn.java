/* Engine stand-in. */
package zenmedor.lx.midi;

import javax.sound.midi.InvalidMidiDataException;

public class MidiNoteOn extends MidiNote {

  public MidiNoteOn(int channel, int pitch, int velocity) throws InvalidMidiDataException {
    super(NOTE_ON, channel, pitch, velocity);
  }
}
