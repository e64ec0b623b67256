/* Engine stand-in. */
package zenmedor.lx.mixer;

import java.util.*;

import com.google.gson.JsonObject;

import zenmedor.lx.*;
import zenmedor.lx.clip.LXClip;
import zenmedor.lx.effect.LXEffect;
import zenmedor.lx.parameter.*;

public abstract class LXBus extends LXComponent implements LXEffect.Container {

  public final BoundedParameter fader = new BoundedParameter("Fader", 1);
  public final BooleanParameter arm = new BooleanParameter("Arm", false);
  public final BooleanParameter selected = new BooleanParameter("Selected", false);

  public final LXEffect.Chain effects = new LXEffect.Chain();

  /** Clip slots by scene; empty slots are null. */
  public final List<LXClip> clips = new ArrayList<>();

  protected LXBus(LX lx, String label) {
    super(lx, label);
    addParameter("fader", this.fader);
    addParameter("arm", this.arm);
  }

  @Override public LXEffect.Chain getEffects() { return this.effects; }

  public LXClip getClip(int index) { return (index < this.clips.size()) ? this.clips.get(index) : null; }

  /** The clip in slot index, created when empty. */
  public LXClip addClip(int index) {
    while (this.clips.size() <= index) this.clips.add(null);
    LXClip clip = this.clips.get(index);
    if (clip == null) {
      this.clips.set(index, clip = new LXClip(this.lx, this, index));
    }
    return clip;
  }

  public void loop(double deltaMs) { this.effects.forEach(e -> e.loop(deltaMs)); }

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
