/* Engine stand-in. */
package zenmedor.lx;

import java.util.Comparator;

import com.google.gson.JsonObject;

import zenmedor.lx.modulation.LXModulationEngine;
import zenmedor.lx.parameter.BooleanParameter;

/** A pattern or effect: enabled or not, with its own modulation engine, run once a frame. */
public abstract class LXDeviceComponent extends LXComponent {

  /** By category, then by name. */
  public static final Comparator<Class<? extends LXDeviceComponent>> DEVICE_CATEGORY_NAME_SORT =
    Comparator.<Class<? extends LXDeviceComponent>, String>comparing(c -> getCategory(c)).thenComparing(c -> getComponentName(c));

  public final BooleanParameter enabled = new BooleanParameter("Enabled", true);

  private final LXModulationEngine modulation;

  protected LXDeviceComponent(LX lx) {
    super(lx, null);
    addParameter("enabled", this.enabled);
    (this.modulation = new LXModulationEngine(lx)).setParent(this);
  }

  public LXModulationEngine getModulationEngine() { return this.modulation; }

  @Override
  public LXComponent setParent(LXComponent parent) {
    super.setParent(parent);
    this.modulation.setParent(this);
    return this;
  }

  /** One frame: the modulators, then the device's own run() when enabled. */
  public void loop(double deltaMs) {
    this.modulation.loop(deltaMs);
    if (this.enabled.isOn()) {
      run(deltaMs);
    }
  }

  protected void run(double deltaMs) {}

  @Override
  public void save(LX lx, JsonObject object) {
    super.save(lx, object);
    object.add("modulation", LXSerializable.Utils.toObject(lx, this.modulation));
  }

  @Override
  public void load(LX lx, JsonObject object) {
    super.load(lx, object);
    if (object.has("modulation")) {
      this.modulation.load(lx, object.getAsJsonObject("modulation"));
    }
  }

  @Override
  public void dispose() {
    this.modulation.dispose();
    super.dispose();
  }
}
