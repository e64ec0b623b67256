/* Engine stand-in. */
package zenmedor.lx.parameter;

/** Momentary: turning it on fires the listeners, runs the action and turns it back off. */
public class TriggerParameter extends BooleanParameter {

  private final Runnable onTrigger;

  public TriggerParameter(String label) { this(label, null); }

  public TriggerParameter(String label, Runnable onTrigger) {
    super(label, false);
    this.onTrigger = onTrigger;
    setMode(Mode.MOMENTARY);
  }

  @Override
  public TriggerParameter setValue(double value) {
    super.setValue(value);
    if (isOn()) {
      if (this.onTrigger != null) {
        this.onTrigger.run();
      }
      super.setValue(0);
    }
    return this;
  }

  public TriggerParameter trigger() { return setValue(1); }

  @Override public TriggerParameter setDescription(String description) { super.setDescription(description); return this; }
}
