/* Engine stand-in. */
package zenmedor.lx;

import java.lang.annotation.*;
import java.util.*;
import java.util.function.Consumer;

import com.google.gson.*;

import zenmedor.lx.parameter.*;

public class LXComponent implements LXSerializable {

  /** Classes so marked are left out of the content lists. */
  @Retention(RetentionPolicy.RUNTIME)
  @Target(ElementType.TYPE)
  public @interface Hidden {}

  /** Stands in for a component whose class could not be loaded. */
  public interface Placeholder {}

  public static final String KEY_CLASS = "class";

  protected LX lx;

  public final StringParameter label;

  private LXComponent parent = null;
  private int index = -1;
  private final Map<String, LXListenableParameter> parameters = new LinkedHashMap<>();
  private final Map<String, LXComponent> children = new LinkedHashMap<>();

  public LXComponent(LX lx, String label) {
    this.lx = lx;
    this.label = new StringParameter("Label", (label != null) ? label : getComponentName(getClass()));
    addParameter("label", this.label);
  }

  public LX getLX() { return this.lx; }

  public String getLabel() { return this.label.getString(); }

  public LXComponent getParent() { return this.parent; }

  /** Sets the parent, taking its LX when this has none yet, and passes it on to the children. */
  public void setParent(LXComponent parent) {
    this.parent = parent;
    if (this.lx == null && parent != null) {
      this.lx = parent.lx;
    }
    this.children.values().forEach(child -> child.setParent(this));
  }

  public int getIndex() { return this.index; }

  public void setIndex(int index) { this.index = index; }

  protected void addParameter(String path, LXListenableParameter parameter) {
    this.parameters.put(path, parameter);
    parameter.setParent(this);
  }

  /** Makes child a child of this one, saved, loaded and disposed with it, under key. */
  protected <T extends LXComponent> T addChild(String key, T child) {
    this.children.put(key, child);
    child.setParent(this);
    return child;
  }

  public Map<String, LXListenableParameter> getParameters() {
    return Collections.unmodifiableMap(this.parameters);
  }

  public LXListenableNormalizedParameter[] getRemoteControls() {
    return this.parameters.values().stream().filter(p -> p instanceof LXListenableNormalizedParameter)
      .toArray(LXListenableNormalizedParameter[]::new);
  }

  /** The labels from below relativeTo (or the top-level containers) down to this one, joined with " | ". */
  public String getCanonicalLabel(LXComponent relativeTo) {
    if (this == relativeTo || this.parent == null || this.parent instanceof LXEngine) {
      return "";
    }
    String prefix = this.parent.getCanonicalLabel(relativeTo);
    return prefix.isEmpty() ? getLabel() : prefix + " | " + getLabel();
  }

  /** The class name without its Pattern, Effect, Modulator or Fixture suffix, in words. */
  public static String getComponentName(Class<? extends LXComponent> cls) {
    return getComponentName(cls, cls.getSimpleName().replaceAll(".*?(Pattern|Effect|Modulator|Fixture)?$", "$1"));
  }

  public static String getComponentName(Class<? extends LXComponent> cls, String suffix) {
    String name = cls.getSimpleName();
    if (suffix != null && name.endsWith(suffix) && name.length() > suffix.length()) {
      name = name.substring(0, name.length() - suffix.length());
    }
    return name.replaceAll("(?<=[a-z0-9])(?=[A-Z])", " ");
  }

  public static String getCategory(Class<? extends LXComponent> cls) {
    LXCategory category = cls.getAnnotation(LXCategory.class);
    return (category != null) ? category.value() : LXCategory.OTHER;
  }

  public JsonObject saveParameters() {
    JsonObject object = new JsonObject();
    this.parameters.forEach((path, p) -> object.add(path, p.saveValue()));
    return object;
  }

  /** Sets the parameters named in object; a bad value is logged and skipped. */
  public void loadParameters(JsonObject object) {
    this.parameters.forEach((path, p) -> {
      try {
        if (object.has(path)) p.loadValue(object.get(path));
      } catch (RuntimeException x) {
        LX.error(x, "Bad value for " + path + " in " + this);
      }
    });
  }

  public void resetParameters() { this.parameters.values().forEach(LXListenableParameter::reset); }

  @Override
  public void save(LX lx, JsonObject object) {
    object.addProperty(KEY_CLASS, getClass().getName());
    object.add("parameters", saveParameters());
    this.children.forEach((key, child) -> object.add(key, LXSerializable.Utils.toObject(lx, child)));
  }

  @Override
  public void load(LX lx, JsonObject object) {
    if (object.has("parameters")) {
      loadParameters(object.getAsJsonObject("parameters"));
    }
    this.children.forEach((key, child) -> child.load(lx, LXSerializable.Utils.object(object, key)));
  }

  public static <T extends LXComponent> T create(LX lx, Class<? extends T> cls, JsonObject object) throws Exception {
    T component = lx.instantiate(cls);
    component.lx = (component.lx != null) ? component.lx : lx;
    if (object != null) {
      component.load(lx, object);
    }
    return component;
  }

  /**
   * Creates each component saved in the array under key, of the class named in it (which must
   * extend base), and passes it to add; failures are logged. A pattern, effect or modulator whose
   * class can't be found is added as a placeholder.
   */
  public static <T extends LXComponent> void restoreAll(LX lx, Class<T> base, JsonObject object, String key, Consumer<T> add) {
    for (JsonElement e : LXSerializable.Utils.array(object, key)) {
      try {
        JsonObject o = e.getAsJsonObject();
        add.accept(create(lx, lx.registry.findClass(o.get(KEY_CLASS).getAsString()).asSubclass(base), o));
      } catch (Exception x) {
        LX.error(x, "Could not load " + e);
        LXComponent placeholder = (x instanceof ClassNotFoundException) ? LXPlaceholder.of(lx, base, e.getAsJsonObject()) : null;
        if (placeholder != null) {
          add.accept(base.cast(placeholder));
        }
      }
    }
  }

  /** Adds c to list at index (-1: the end) with parent as its parent, and renumbers the list. */
  public static <T extends LXComponent> void insert(LXComponent parent, List<T> list, T c, int index) {
    list.add((index < 0 || index > list.size()) ? list.size() : index, c);
    c.setParent(parent);
    renumber(list);
  }

  public static <T extends LXComponent> void move(List<T> list, T c, int index) {
    list.remove(c);
    list.add(Math.max(0, Math.min(list.size(), index)), c);
    renumber(list);
  }

  public static void renumber(List<? extends LXComponent> list) {
    for (int i = 0; i < list.size(); ++i) {
      list.get(i).setIndex(i);
    }
  }

  public void dispose() {
    this.children.values().forEach(LXComponent::dispose);
    this.parameters.values().forEach(LXListenableParameter::dispose);
  }

  @Override public String toString() { return getClass().getSimpleName() + "[" + getLabel() + "]"; }
}
