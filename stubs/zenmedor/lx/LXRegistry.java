/* Engine stand-in. */
package zenmedor.lx;

import java.io.File;
import java.lang.reflect.Modifier;
import java.net.*;
import java.nio.file.*;
import java.util.*;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import com.google.gson.JsonObject;

import zenmedor.lx.audio.LXAudioEngine;
import zenmedor.lx.dmx.*;
import zenmedor.lx.effect.*;
import zenmedor.lx.modulator.*;
import zenmedor.lx.modulator.Timer;
import zenmedor.lx.pattern.*;
import zenmedor.lx.structure.*;

/**
 * What can be instantiated: pattern, effect, modulator and fixture classes, the JSON fixture types
 * found in the program's Fixtures folder, and the classes of the jars in its Packages folder.
 */
public class LXRegistry {

  public interface Listener {
    default void contentChanged(LX lx) {}
  }

  public static class Plugin {
    public final LXPlugin instance;
    private Exception exception = null;

    Plugin(LXPlugin instance) {
      this.instance = instance;
    }

    public LXPlugin getInstance() { return this.instance; }

    public void setException(Exception exception) { this.exception = exception; }

    public Exception getException() { return this.exception; }
  }

  /** A JSON fixture type: "a/b/Name" for Fixtures/a/b/Name.lxf (or .json). */
  public static class JsonFixture {
    public final String type;
    public final boolean isVisible;

    JsonFixture(String type, boolean isVisible) {
      this.type = type;
      this.isVisible = isVisible;
    }
  }

  protected final LX lx;

  public final List<Class<? extends LXPattern>> patterns = new ArrayList<>(List.of(ChasePattern.class,
    GradientPattern.class, NoisePattern.class, PlanesPattern.class, SolidPattern.class, SoundObjectPattern.class,
    SparklePattern.class, TestPattern.class));
  public final List<Class<? extends LXEffect>> effects = new ArrayList<>(List.of(BlurEffect.class,
    ColorizeEffect.class, ColorMaskEffect.class, DynamicsEffect.class, GateEffect.class, HueSaturationEffect.class,
    InvertEffect.class, SoundObjectEffect.class, SparkleEffect.class, StrobeEffect.class));
  public final List<Class<? extends LXModulator>> modulators = new ArrayList<>(List.of(BandGate.class,
    BooleanLogic.class, ComparatorModulator.class, Damper.class, DmxColorModulator.class, DmxModulator.class,
    Interval.class, MacroKnobs.class, MacroSwitches.class, MacroTriggers.class, MidiNoteTrigger.class,
    MultiModeEnvelope.class, MultiStageEnvelope.class, MultiTrig.class, NoiseModulator.class,
    OperatorModulator.class, Randomizer.class, Scaler.class, Smoother.class, LXAudioEngine.SoundObject.class,
    Spring.class, StepSequencer.class, Timer.class, VariableLFO.class));
  public final List<Class<? extends LXFixture>> fixtures = new ArrayList<>(List.of(ArcFixture.class,
    GridFixture.class, PointFixture.class, SpiralFixture.class, StripFixture.class));
  public final List<Plugin> plugins = new ArrayList<>();
  public final List<JsonFixture> jsonFixtures = new ArrayList<>();
  /** The classes read from each jar in the Packages folder. */
  public final Map<File, List<Class<?>>> packages = new LinkedHashMap<>();
  private final List<URLClassLoader> loaders = new ArrayList<>();

  private final List<Listener> listeners = new ArrayList<>();

  /** Lists the built-in classes and the JSON fixtures; packages are loaded later, by LX. */
  public LXRegistry(LX lx) {
    this.lx = lx;
    scanJsonFixtures();
  }

  public void addListener(Listener listener) { this.listeners.add(listener); }

  protected void contentChanged() {
    for (Listener l : new ArrayList<>(this.listeners)) l.contentChanged(this.lx);
  }

  private <T> boolean put(List<T> list, T item) { return !list.contains(item) && list.add(item); }

  private <T> void add(List<T> list, T item) {
    if (put(list, item)) contentChanged();
  }

  public void addPattern(Class<? extends LXPattern> pattern) { add(this.patterns, pattern); }

  public void addEffect(Class<? extends LXEffect> effect) { add(this.effects, effect); }

  public void addModulator(Class<? extends LXModulator> modulator) { add(this.modulators, modulator); }

  /**
   * Lists a package class that is a pattern, effect, modulator or fixture. A plugin class is
   * instantiated and listed only when the permissions let plugins run.
   */
  protected void addClass(Class<?> clz) {
    if (Modifier.isAbstract(clz.getModifiers())) {
      return;
    }
    if (LXPattern.class.isAssignableFrom(clz)) put(this.patterns, clz.asSubclass(LXPattern.class));
    if (LXEffect.class.isAssignableFrom(clz)) put(this.effects, clz.asSubclass(LXEffect.class));
    if (LXModulator.class.isAssignableFrom(clz)) put(this.modulators, clz.asSubclass(LXModulator.class));
    if (LXFixture.class.isAssignableFrom(clz)) put(this.fixtures, clz.asSubclass(LXFixture.class));
    if (!LXPlugin.class.isAssignableFrom(clz) || this.plugins.stream().anyMatch(p -> p.instance.getClass().getName().equals(clz.getName()))) {
      return;
    }
    if (!this.lx.permissions.canRunPlugins()) {
      LX.log("Plugins are not permitted, not running " + clz.getName());
      return;
    }
    Plugin plugin = null;
    try {
      this.plugins.add(plugin = new Plugin((LXPlugin) this.lx.instantiate(clz)));
      plugin.instance.initialize(this.lx);
    } catch (Exception x) {
      LX.error(x, "Plugin failed: " + clz.getName());
      if (plugin != null) plugin.setException(x);
    }
  }

  protected void removeClass(Class<?> clz) {
    List.of(this.patterns, this.effects, this.modulators, this.fixtures).forEach(list -> list.remove(clz));
  }

  /** A class by name, from the packages first. */
  public Class<?> findClass(String name) throws ClassNotFoundException {
    for (List<Class<?>> classes : this.packages.values()) {
      for (Class<?> clz : classes) {
        if (clz.getName().equals(name)) return clz;
      }
    }
    return Class.forName(name);
  }

  /** Reads every jar in the Packages folder, passing each of its classes to addClass. */
  public void loadPackages() {
    File[] jars = new File(LX.getMediaPath(), "Packages").listFiles((dir, name) -> name.endsWith(".jar"));
    Arrays.sort(jars = (jars != null) ? jars : new File[0]);
    for (File jar : jars) {
      List<Class<?>> classes = new ArrayList<>();
      this.packages.put(jar, classes);
      try (JarFile jarFile = new JarFile(jar)) {
        URLClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, LXRegistry.class.getClassLoader());
        this.loaders.add(loader);
        for (String name : Collections.list(jarFile.entries()).stream().map(e -> e.getName()).toList()) {
          if (name.endsWith(".class") && !name.endsWith("module-info.class")) {
            String className = name.substring(0, name.length() - 6).replace('/', '.');
            try {
              Class<?> clz = Class.forName(className, false, loader);
              classes.add(clz);
              addClass(clz);
            } catch (Throwable x) {
              LX.error(x, "Could not load class " + className + " from " + jar.getName());
            }
          }
        }
        LX.log("Loaded package " + jar.getName() + ", " + classes.size() + " classes");
      } catch (Exception x) {
        LX.error(x, "Could not read package " + jar);
      }
    }
    contentChanged();
  }

  /** Lists the .lxf and .json files under the Fixtures folder; "isVisible": false hides one. */
  private void scanJsonFixtures() {
    this.jsonFixtures.clear();
    Path root = new File(LX.getMediaPath(), "Fixtures").toPath();
    try (Stream<Path> paths = Files.isDirectory(root) ? Files.walk(root) : Stream.empty()) {
      paths.filter(p -> p.toString().matches(".*\\.(lxf|json)$")).sorted().forEach(p -> {
        boolean visible = true;
        try {
          JsonObject o = LX.readJson(p.toFile());
          visible = !o.has("isVisible") || o.get("isVisible").getAsBoolean();
        } catch (Exception x) {
          // Listed anyway, so that the fixture can show its error
        }
        String type = root.relativize(p).toString().replace(File.separatorChar, '/');
        this.jsonFixtures.add(new JsonFixture(type.substring(0, type.lastIndexOf('.')), visible));
      });
    } catch (Exception x) {
      LX.error(x, "Could not list fixture files in " + root);
    }
  }

  /** Drops the packages' classes, then reads the fixture files and packages again. */
  public void reloadContent() {
    this.packages.values().forEach(classes -> classes.forEach(this::removeClass));
    for (URLClassLoader loader : this.loaders) {
      try {
        loader.close();
      } catch (Exception x) {
        LX.error(x, "Could not close a package");
      }
    }
    this.packages.clear();
    this.loaders.clear();
    scanJsonFixtures();
    loadPackages();
  }
}
