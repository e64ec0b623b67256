/* Engine stand-in. */
package zenmedor.lx.pattern;

import com.google.gson.JsonObject;

import zenmedor.lx.*;
import zenmedor.lx.effect.LXEffect;

public abstract class LXPattern extends LXDeviceComponent implements LXEffect.Container {

  public final LXEffect.Chain effects = new LXEffect.Chain();

  /** For subclasses with no (LX) constructor; create() or the parent sets lx. */
  protected LXPattern() { super(null); }

  protected LXPattern(LX lx) { super(lx); }

  @Override public LXEffect.Chain getEffects() { return this.effects; }

  /**
   * This stub only advances the effects, whereas the engine's pattern loop also calls its abstract
   * run to render colors.
   */
  @Override
  public void loop(double deltaMs) {
    super.loop(deltaMs);
    this.effects.forEach(e -> e.loop(deltaMs));
  }

  @Override
  public void save(LX lx, JsonObject object) {
    super.save(lx, object);
    object.add("effects", LXSerializable.Utils.toArray(lx, this.effects));
  }

  @Override
  public void load(LX lx, JsonObject object) {
    super.load(lx, object);
    restoreAll(lx, LXEffect.class, object, "effects", this::addEffect);
  }

  @Override
  public void dispose() {
    this.effects.forEach(LXEffect::dispose);
    super.dispose();
  }
}
