/* Engine stand-in. */
package zenmedor.lx.midi;

public interface LXMidiListener {

  default void noteOnReceived(MidiNote note) {}
  default void noteOffReceived(MidiNote note) {}
  default void noteReceived(MidiNote note) {
    if (note.isNoteOn()) {
      noteOnReceived(note);
    } else {
      noteOffReceived(note);
    }
  }
}
