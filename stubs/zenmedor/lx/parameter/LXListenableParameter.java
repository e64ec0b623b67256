/* Engine stand-in. */
package zenmedor.lx.parameter;

import java.util.*;

import com.google.gson.*;

import zenmedor.lx.LXComponent;

/** A value with listeners, fired in the order added on every change (and on bang()). */
public abstract class LXListenableParameter implements LXParameter {

  private final String label;
  private String description = "";
  private Units units = Units.NONE;
  private Formatter formatter = null;
  private LXComponent parent = null;
  private final List<LXParameterListener> listeners = new ArrayList<>();

  protected double value;
  protected final double defaultValue;

  protected LXListenableParameter(String label, double value) {
    this.label = label;
    this.value = this.defaultValue = value;
  }

  public LXListenableParameter addListener(LXParameterListener listener) {
    return addListener(listener, false);
  }

  public LXListenableParameter addListener(LXParameterListener listener, boolean fireNow) {
    this.listeners.add(listener);
    if (fireNow) {
      listener.onParameterChanged(this);
    }
    return this;
  }

  public LXListenableParameter removeListener(LXParameterListener listener) {
    this.listeners.remove(listener);
    return this;
  }

  public LXListenableParameter bang() {
    for (LXParameterListener listener : new ArrayList<>(this.listeners)) {
      listener.onParameterChanged(this);
    }
    return this;
  }

  protected double updateValue(double value) { return value; }

  public LXListenableParameter setValue(double value) {
    value = updateValue(value);
    if (value != this.value) {
      this.value = value;
      bang();
    }
    return this;
  }

  public LXListenableParameter reset() { return setValue(this.defaultValue); }

  public double getValue() { return this.value; }

  public float getValuef() { return (float) getValue(); }

  public String getString() {
    return (this.formatter != null) ? this.formatter.format(getValue()) : this.units.format(getValue());
  }

  @Override public String getLabel() { return this.label; }

  public String getDescription() { return this.description; }

  public LXListenableParameter setDescription(String description) {
    this.description = description;
    return this;
  }

  public Units getUnits() { return this.units; }

  public LXListenableParameter setUnits(Units units) {
    this.units = units;
    return this;
  }

  public LXListenableParameter setFormatter(Formatter formatter) {
    this.formatter = formatter;
    return this;
  }

  public LXComponent getParent() { return this.parent; }

  public void setParent(LXComponent parent) { this.parent = parent; }

  public String getCanonicalLabel(LXComponent relativeTo) {
    String prefix = (this.parent == null) ? "" : this.parent.getCanonicalLabel(relativeTo);
    return prefix.isEmpty() ? this.label : prefix + " | " + this.label;
  }

  public JsonElement saveValue() { return new JsonPrimitive(getValue()); }

  public void loadValue(JsonElement element) { setValue(element.getAsDouble()); }

  public void dispose() { this.listeners.clear(); }
}
