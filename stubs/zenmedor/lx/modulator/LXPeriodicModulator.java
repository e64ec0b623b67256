/* Engine stand-in. */
package zenmedor.lx.modulator;

import zenmedor.lx.LX;
import zenmedor.lx.parameter.*;

/** Runs through a period: the basis goes from 0 to 1, then again when looping; the value is the basis. */
public abstract class LXPeriodicModulator extends LXModulator implements LXTriggerTarget {

  public final BooleanParameter looping = new BooleanParameter("Loop", true);
  public final BoundedParameter period = new BoundedParameter("Period", 1000, 10, 600000).setUnits(LXParameter.Units.MILLISECONDS);

  private double basis = 0;

  protected LXPeriodicModulator(LX lx) {
    super(lx);
    addParameter("looping", this.looping);
    addParameter("period", this.period);
  }

  @Override
  protected void onTrigger() {
    this.basis = 0;
    this.running.setValue(true);
  }

  @Override public BooleanParameter getTriggerTarget() { return this.trigger; }

  @Override
  protected double computeValue(double deltaMs) {
    this.basis += deltaMs / this.period.getValue();
    if (this.basis >= 1) {
      this.basis = this.looping.isOn() ? this.basis % 1 : 1;
      this.running.setValue(this.looping.isOn());
    }
    return this.basis;
  }
}
