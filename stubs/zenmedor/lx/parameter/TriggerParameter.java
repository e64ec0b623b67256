/* Engine stand-in. */
package zenmedor.lx.parameter;

/** Momentary: turning it on fires the listeners, runs the action and turns it back off. */
public class TriggerParameter extends BooleanParameter {

  private final Runnable onTrigger;

  public TriggerParameter(String label) { this(label, () -> {}); }

  public TriggerParameter(String label, Runnable onTrigger) {
    super(label, false);
    this.onTrigger = onTrigger;
    setMode(Mode.MOMENTARY);
  }

  @Override
  public TriggerParameter setValue(double value) {
    super.setValue(value);
    if (isOn()) {
      this.onTrigger.run();
      super.setValue(0);
    }
    return this;
  }
}
