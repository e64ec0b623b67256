/* Engine stand-in. */
package zenmedor.lx.midi;

import zenmedor.lx.parameter.*;

/** Passes nothing when disabled, notes within the note range, note-ons within the velocity range. */
public class LXMidiFilter {

  public final BooleanParameter enabled = new BooleanParameter("MIDI", true);
  public final DiscreteParameter minNote = new DiscreteParameter("Note", 0, 0, 128);
  public final DiscreteParameter noteRange = new DiscreteParameter("Range", 128, 1, 129);
  public final DiscreteParameter minVelocity = new DiscreteParameter("Velocity", 1, 1, 128);
  public final DiscreteParameter velocityRange = new DiscreteParameter("Range", 127, 1, 128);

  public boolean filter(LXShortMessage message) {
    if (!(message instanceof MidiNote note)) return this.enabled.isOn();
    int p = note.getPitch() - this.minNote.getValuei(), v = note.getVelocity() - this.minVelocity.getValuei();
    return this.enabled.isOn() && p >= 0 && p < this.noteRange.getValuei()
      && (!note.isNoteOn() || (v >= 0 && v < this.velocityRange.getValuei()));
  }
}
