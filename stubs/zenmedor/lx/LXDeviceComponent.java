/* Engine stand-in. */
package zenmedor.lx;

import java.util.Comparator;

import zenmedor.lx.modulation.LXModulationEngine;
import zenmedor.lx.parameter.BooleanParameter;

/** A pattern or effect: enabled or not, with its own modulation engine. */
public abstract class LXDeviceComponent extends LXComponent {

  public static final Comparator<Class<? extends LXDeviceComponent>> DEVICE_CATEGORY_NAME_SORT =
    Comparator.<Class<? extends LXDeviceComponent>, String>comparing(c -> getCategory(c)).thenComparing(c -> getComponentName(c));

  public final BooleanParameter enabled = new BooleanParameter("Enabled", true);

  private final LXModulationEngine modulation = addChild("modulation", new LXModulationEngine(this.lx));

  protected LXDeviceComponent(LX lx) {
    super(lx, null);
    addParameter("enabled", this.enabled);
  }

  public LXModulationEngine getModulationEngine() { return this.modulation; }

  public void loop(double deltaMs) { this.modulation.loop(deltaMs); }
}
