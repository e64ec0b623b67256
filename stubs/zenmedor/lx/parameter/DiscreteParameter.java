/* Engine stand-in. */
package zenmedor.lx.parameter;

import com.google.gson.*;

/** An integer in min..maxExclusive - 1, optionally named by options. */
public class DiscreteParameter extends LXListenableNormalizedParameter {

  private final int min, maxExclusive;
  private String[] options = null;
  private boolean wrappable = true;

  public DiscreteParameter(String label, int value, int min, int maxExclusive) {
    super(label, value);
    this.min = min;
    this.maxExclusive = Math.max(min + 1, maxExclusive);
    this.value = updateValue(value);
  }

  public DiscreteParameter(String label, String[] options) {
    this(label, 0, 0, options.length);
    this.options = options;
  }

  public String[] getOptions() { return this.options; }

  public int getValuei() { return (int) this.value; }

  public int getMinValue() { return this.min; }

  public int getMaxValue() { return this.maxExclusive - 1; }

  public int getRange() { return this.maxExclusive - this.min; }

  @Override
  protected double updateValue(double value) {
    return Math.max(this.min, Math.min(this.maxExclusive - 1, Math.round(value)));
  }

  public DiscreteParameter setValue(int value) {
    setValue((double) value);
    return this;
  }

  public DiscreteParameter increment() { return increment(1); }

  public DiscreteParameter decrement() { return increment(-1); }

  public DiscreteParameter decrement(int amount) { return increment(-amount); }

  /** Steps by amount, wrapping around the range when wrappable, else stopping at its ends. */
  public DiscreteParameter increment(int amount) {
    int v = getValuei() + amount;
    return setValue(this.wrappable ? this.min + Math.floorMod(v - this.min, getRange()) : v);
  }

  public DiscreteParameter setWrappable(boolean wrappable) {
    this.wrappable = wrappable;
    return this;
  }

  @Override
  public double getNormalized() { return (getRange() <= 1) ? 0 : (this.value - this.min) / (getRange() - 1); }

  @Override
  public DiscreteParameter setNormalized(double normalized) {
    return setValue(this.min + (int) Math.round(Math.max(0, Math.min(1, normalized)) * (getRange() - 1)));
  }

  @Override
  public String getString() {
    if (this.options != null) {
      return this.options[getValuei() - this.min];
    }
    return (getUnits() != Units.NONE) ? super.getString() : Integer.toString(getValuei());
  }

  @Override public DiscreteParameter setDescription(String description) { super.setDescription(description); return this; }

  @Override public DiscreteParameter setUnits(Units units) { super.setUnits(units); return this; }

  @Override public JsonElement saveValue() { return new JsonPrimitive(getValuei()); }
}
