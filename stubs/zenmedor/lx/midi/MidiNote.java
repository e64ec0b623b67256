/* Engine stand-in. */
package zenmedor.lx.midi;

import javax.sound.midi.InvalidMidiDataException;

/** A note message; a note-on with velocity 0 counts as a note-off. */
public abstract class MidiNote extends LXShortMessage {

  private static final String[] PITCHES = "C C# D D# E F F# G G# A A# B".split(" ");

  protected MidiNote(int command, int channel, int pitch, int velocity) throws InvalidMidiDataException {
    super(command, channel, pitch, velocity);
  }

  /** Note name and octave, with 60 as C4. */
  public static String getPitchString(int pitch) {
    return PITCHES[Math.floorMod(pitch, 12)] + (Math.floorDiv(pitch, 12) - 1);
  }

  public int getPitch() { return getData1(); }

  public int getVelocity() { return getData2(); }

  public boolean isNoteOn() { return getCommand() == NOTE_ON && getVelocity() > 0; }
}
