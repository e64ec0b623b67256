/* Engine stand-in. */
package zenmedor.lx.modulator;

import zenmedor.lx.*;
import zenmedor.lx.midi.*;
import zenmedor.lx.parameter.BooleanParameter;

/** Notes passing its filter set the value (velocity) and triggerOut: one frame, or while held in legato. */
@LXCategory("MIDI")
public class MidiNoteTrigger extends LXModulator implements LXMidiListener, LXTriggerSource {

  public final BooleanParameter legato = new BooleanParameter("Legato", false);
  public final BooleanParameter triggerOut = new BooleanParameter("Trigger Out", false);

  private int held = 0;

  public MidiNoteTrigger(LX lx) {
    super(lx, "MIDI Note");
    addParameter("legato", this.legato);
    this.triggerOut.setParent(this);
  }

  @Override
  public void noteOnReceived(MidiNote note) {
    ++this.held;
    setNormalized(note.getVelocity() / 127.);
    this.triggerOut.setValue(true);
  }

  @Override
  public void noteOffReceived(MidiNote note) {
    this.held = Math.max(0, this.held - 1);
    if (this.held == 0 && this.legato.isOn()) {
      this.triggerOut.setValue(false);
      setNormalized(0);
    }
  }

  @Override
  protected double computeValue(double deltaMs) {
    if (!this.legato.isOn()) this.triggerOut.setValue(false);
    return getValue();
  }

  @Override public BooleanParameter getTriggerSource() { return this.triggerOut; }
}
