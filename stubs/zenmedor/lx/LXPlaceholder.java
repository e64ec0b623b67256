/* Engine stand-in. */
package zenmedor.lx;

import com.google.gson.JsonObject;

import zenmedor.lx.effect.LXEffect;
import zenmedor.lx.modulator.LXModulator;
import zenmedor.lx.pattern.LXPattern;

/**
 * Takes the place of a saved pattern, effect or modulator whose class can't be found: it keeps its
 * saved parameters, saves its JSON back unchanged and is named by the missing class.
 */
class LXPlaceholder {

  /** A placeholder of the kind base, or null for other kinds. */
  static LXComponent of(LX lx, Class<?> base, JsonObject saved) {
    LXComponent placeholder = (base == LXPattern.class) ? new Pattern(lx, saved)
      : (base == LXEffect.class) ? new Effect(lx, saved)
      : (base == LXModulator.class) ? new Modulator(lx, saved) : null;
    if (placeholder != null) {
      placeholder.loadParameters(LXSerializable.Utils.object(saved, "parameters"));
    }
    return placeholder;
  }

  private static void copy(JsonObject saved, JsonObject object) {
    saved.entrySet().forEach(e -> object.add(e.getKey(), e.getValue().deepCopy()));
  }

  private static String name(JsonObject saved) { return saved.get(LXComponent.KEY_CLASS).getAsString(); }

  static class Pattern extends LXPattern implements LXComponent.Placeholder {
    private final JsonObject saved;
    Pattern(LX lx, JsonObject saved) { super(lx); this.saved = saved; }
    @Override public void save(LX lx, JsonObject object) { copy(this.saved, object); }
    @Override public String toString() { return name(this.saved); }
  }

  static class Effect extends LXEffect implements LXComponent.Placeholder {
    private final JsonObject saved;
    Effect(LX lx, JsonObject saved) { super(lx); this.saved = saved; }
    @Override public void save(LX lx, JsonObject object) { copy(this.saved, object); }
    @Override public String toString() { return name(this.saved); }
  }

  static class Modulator extends LXModulator implements LXModulator.Placeholder {
    private final JsonObject saved;
    Modulator(LX lx, JsonObject saved) { super(lx); this.saved = saved; }
    @Override public void save(LX lx, JsonObject object) { copy(this.saved, object); }
    @Override public String toString() { return name(this.saved); }
  }
}
