/* Engine stand-in. */
package zenmedor.lx.parameter;

/** A double value kept within min..max. */
public class BoundedParameter extends LXListenableNormalizedParameter {

  private final double min, max;

  public BoundedParameter(String label, double value) { this(label, value, 0, 1); }

  public BoundedParameter(String label, double value, double min, double max) {
    super(label, value);
    this.min = min;
    this.max = max;
    this.value = updateValue(value);
  }

  public double getMin() { return this.min; }

  public double getMax() { return this.max; }

  @Override
  protected double updateValue(double value) {
    return Math.max(Math.min(this.min, this.max), Math.min(Math.max(this.min, this.max), value));
  }

  @Override
  public double getNormalized() {
    return (this.max == this.min) ? 0 : (this.value - this.min) / (this.max - this.min);
  }

  @Override
  public BoundedParameter setNormalized(double normalized) {
    setValue(this.min + Math.max(0, Math.min(1, normalized)) * (this.max - this.min));
    return this;
  }

  @Override public BoundedParameter setDescription(String description) { super.setDescription(description); return this; }

  @Override public BoundedParameter setUnits(Units units) { super.setUnits(units); return this; }

  @Override public BoundedParameter setFormatter(Formatter formatter) { super.setFormatter(formatter); return this; }
}
