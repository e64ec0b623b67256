/* Engine stand-in. */
package zenmedor.lx.color;

import java.awt.Color;

import com.google.gson.*;

import zenmedor.lx.parameter.*;

/** An ARGB colour held as hue (0-360), saturation and brightness (0-100). */
public class ColorParameter extends AggregateParameter {

  public final BoundedParameter hue = addSubparameter(new BoundedParameter("Hue", 0, 0, 360));
  public final BoundedParameter saturation = addSubparameter(new BoundedParameter("Saturation", 100, 0, 100));
  public final BoundedParameter brightness = addSubparameter(new BoundedParameter("Brightness", 100, 0, 100));

  private int color;
  private boolean internal = false;

  public ColorParameter(String label, int color) {
    super(label);
    setColor(color);
  }

  public int getColor() { return this.color; }

  public ColorParameter setColor(int color) {
    float[] hsb = Color.RGBtoHSB((color >> 16) & 0xff, (color >> 8) & 0xff, color & 0xff, null);
    this.internal = true;
    this.hue.setValue(360 * hsb[0]);
    this.saturation.setValue(100 * hsb[1]);
    this.brightness.setValue(100 * hsb[2]);
    this.internal = false;
    setValue(this.color = 0xff000000 | color);
    return this;
  }

  @Override
  protected void onSubparameterUpdate(LXListenableNormalizedParameter subparameter) {
    if (!this.internal) {
      setValue(this.color = Color.HSBtoRGB(this.hue.getValuef() / 360, this.saturation.getValuef() / 100, this.brightness.getValuef() / 100));
    }
  }

  @Override public JsonElement saveValue() { return new JsonPrimitive(this.color); }

  @Override public void loadValue(JsonElement element) { setColor(element.getAsInt()); }
}
