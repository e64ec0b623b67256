/* Engine stand-in. */
package zenmedor.lx.pattern;

import java.util.*;

import com.google.gson.JsonObject;

import zenmedor.lx.*;
import zenmedor.lx.effect.LXEffect;

/** A pattern on a channel, with its own chain of effects. */
public abstract class LXPattern extends LXDeviceComponent implements LXEffect.Container {

  public final List<LXEffect> effects = new ArrayList<>();

  protected LXPattern(LX lx) { super(lx); }

  @Override public List<LXEffect> getEffects() { return this.effects; }

  private final List<LXEffect.Container.Listener> effectListeners = new ArrayList<>();

  @Override public List<LXEffect.Container.Listener> getEffectListeners() { return this.effectListeners; }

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
