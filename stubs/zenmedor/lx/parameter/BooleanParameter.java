/* Engine stand-in. */
package zenmedor.lx.parameter;

import com.google.gson.*;

/** On or off; a momentary one is on only while held. */
public class BooleanParameter extends LXListenableNormalizedParameter {

  public enum Mode {
    TOGGLE, MOMENTARY
  }

  private Mode mode = Mode.TOGGLE;

  public BooleanParameter(String label, boolean on) { super(label, on ? 1 : 0); }

  @Override protected double updateValue(double value) { return (value > 0) ? 1 : 0; }

  public boolean isOn() { return this.value > 0; }

  public BooleanParameter setValue(boolean on) {
    setValue(on ? 1 : 0);
    return this;
  }

  public BooleanParameter toggle() { return setValue(!isOn()); }

  public Mode getMode() { return this.mode; }

  public BooleanParameter setMode(Mode mode) {
    this.mode = mode;
    return this;
  }

  @Override public double getNormalized() { return this.value; }

  @Override public BooleanParameter setNormalized(double normalized) { return setValue(normalized >= .5); }

  @Override public String getString() { return isOn() ? "ON" : "OFF"; }

  @Override public BooleanParameter setDescription(String description) { super.setDescription(description); return this; }

  @Override public JsonElement saveValue() { return new JsonPrimitive(isOn()); }

  @Override public void loadValue(JsonElement element) { setValue(element.getAsBoolean()); }
}
