/* Engine stand-in. */
package zenmedor.lx.dmx;

import zenmedor.lx.*;
import zenmedor.lx.color.ColorParameter;
import zenmedor.lx.modulator.LXModulator;
import zenmedor.lx.parameter.*;

/** A colour from three DMX input channels, copied to a palette swatch (no DMX input here). */
@LXCategory("DMX")
public class DmxColorModulator extends LXModulator {

  public enum ByteOrder {
    RGB, RBG, GRB, GBR, BRG, BGR
  }

  public final DiscreteParameter universe = new DiscreteParameter("Universe", 0, 0, 32768);
  public final DiscreteParameter channel = new DiscreteParameter("Channel", 0, 0, 510);
  public final EnumParameter<ByteOrder> byteOrder = new EnumParameter<>("Byte Order", ByteOrder.RGB);
  public final TriggerParameter updatePalette = new TriggerParameter("Update Palette");
  public final DiscreteParameter paletteIndex = new DiscreteParameter("Palette Index", 1, 1, 6);
  public final BooleanParameter setPaletteFixed = new BooleanParameter("Fixed", false);
  public final ColorParameter color = new ColorParameter("Color", 0xff000000);

  public DmxColorModulator(LX lx) { super(lx, "DMX Color"); }

}
