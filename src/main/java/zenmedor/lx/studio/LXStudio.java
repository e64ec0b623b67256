/*
 * Builds a studio application on top of GLX in two parts. A registry pairs engine classes
 * (devices, modulators, fixtures) with the UI classes that edit them, and a UI lays out panes, two
 * 3D previews and overlays and handles keyboard shortcuts. buildUI creates the UI, and its
 * constructor first registers the built-in components and runs each plugin's initializeUI before
 * any pane exists. The outer constructor then runs each plugin's onUIReady and registers the UI
 * under the "ui" key. The layout is recomputed on resize and whenever performance mode, the
 * expanded clip view or the help bar preference changes; the instantiate methods turn a component
 * into its controls by exact class first, then by registered superclass.
 */
package zenmedor.lx.studio;

import com.google.gson.JsonObject;

import zenmedor.glx.GLX;
import zenmedor.glx.event.KeyEvent;
import zenmedor.glx.ui.UI2dComponent;
import zenmedor.glx.ui.UI2dContext;
import zenmedor.glx.ui.UI3dContext;
import zenmedor.glx.ui.UIEventHandler;
import zenmedor.glx.ui.component.UICollapsibleSection;
import zenmedor.lx.LX;
import zenmedor.lx.LXComponent;
import zenmedor.lx.LXDeviceComponent;
import zenmedor.lx.LXMappingEngine;
import zenmedor.lx.LXPlugin;
import zenmedor.lx.LXRegistry;
import zenmedor.lx.LXSerializable;
import zenmedor.lx.command.LXCommand;
import zenmedor.lx.effect.image.ImageMaskEffect;
import zenmedor.lx.midi.MidiNote;
import zenmedor.lx.midi.MidiNoteOn;
import zenmedor.lx.model.LXModel;
import zenmedor.lx.modulator.FocusedPatternControls;
import zenmedor.lx.modulator.LXModulator;
import zenmedor.lx.pattern.form.ChevronPattern;
import zenmedor.lx.pattern.form.OrboxPattern;
import zenmedor.lx.pattern.image.ImagePattern;
import zenmedor.lx.pattern.image.SlideshowPattern;
import zenmedor.lx.pattern.texture.LifePattern;
import zenmedor.lx.script.ScriptEffect;
import zenmedor.lx.script.ScriptPattern;
import zenmedor.lx.structure.LXFixture;
import zenmedor.lx.studio.ui.UIBottomTray;
import zenmedor.lx.studio.ui.UIContentPicker;
import zenmedor.lx.studio.ui.UIContextualHelpBar;
import zenmedor.lx.studio.ui.UILeftPane;
import zenmedor.lx.studio.ui.UILoading;
import zenmedor.lx.studio.ui.UIPreferences;
import zenmedor.lx.studio.ui.UIRestrictions;
import zenmedor.lx.studio.ui.UIRightPane;
import zenmedor.lx.studio.ui.device.UIDeviceControls;
import zenmedor.lx.studio.ui.effect.UIBlurEffect;
import zenmedor.lx.studio.ui.effect.UIColorMaskEffect;
import zenmedor.lx.studio.ui.effect.UIColorizeEffect;
import zenmedor.lx.studio.ui.effect.UIDynamicsEffect;
import zenmedor.lx.studio.ui.effect.UIGateEffect;
import zenmedor.lx.studio.ui.effect.UIHueSaturationEffect;
import zenmedor.lx.studio.ui.effect.UIImageMaskEffect;
import zenmedor.lx.studio.ui.effect.UIInvertEffect;
import zenmedor.lx.studio.ui.effect.UIScriptEffect;
import zenmedor.lx.studio.ui.effect.UISoundObjectEffect;
import zenmedor.lx.studio.ui.effect.UISparkleEffect;
import zenmedor.lx.studio.ui.effect.UIStrobeEffect;
import zenmedor.lx.studio.ui.fixture.UIArcFixture;
import zenmedor.lx.studio.ui.fixture.UIFixtureControls;
import zenmedor.lx.studio.ui.fixture.UIGridFixture;
import zenmedor.lx.studio.ui.fixture.UIJsonFixture;
import zenmedor.lx.studio.ui.fixture.UIPointFixture;
import zenmedor.lx.studio.ui.fixture.UISpiralFixture;
import zenmedor.lx.studio.ui.fixture.UIStripFixture;
import zenmedor.lx.studio.ui.modulation.UIBandGate;
import zenmedor.lx.studio.ui.modulation.UIBooleanLogic;
import zenmedor.lx.studio.ui.modulation.UIComparatorModulator;
import zenmedor.lx.studio.ui.modulation.UIDamper;
import zenmedor.lx.studio.ui.modulation.UIDmxColorModulator;
import zenmedor.lx.studio.ui.modulation.UIDmxModulator;
import zenmedor.lx.studio.ui.modulation.UIInterval;
import zenmedor.lx.studio.ui.modulation.UIMacroKnobs;
import zenmedor.lx.studio.ui.modulation.UIMacroSwitches;
import zenmedor.lx.studio.ui.modulation.UIMacroTriggers;
import zenmedor.lx.studio.ui.modulation.UIMidiNoteTrigger;
import zenmedor.lx.studio.ui.modulation.UIModulatorControls;
import zenmedor.lx.studio.ui.modulation.UIModulatorPicker;
import zenmedor.lx.studio.ui.modulation.UIMultiModeEnvelope;
import zenmedor.lx.studio.ui.modulation.UIMultiStageEnvelope;
import zenmedor.lx.studio.ui.modulation.UIMultiTrig;
import zenmedor.lx.studio.ui.modulation.UINoiseModulator;
import zenmedor.lx.studio.ui.modulation.UIOperatorModulator;
import zenmedor.lx.studio.ui.modulation.UIRandomizer;
import zenmedor.lx.studio.ui.modulation.UIScaler;
import zenmedor.lx.studio.ui.modulation.UISmoother;
import zenmedor.lx.studio.ui.modulation.UISoundObject;
import zenmedor.lx.studio.ui.modulation.UISpring;
import zenmedor.lx.studio.ui.modulation.UIStepSequencer;
import zenmedor.lx.studio.ui.modulation.UITimer;
import zenmedor.lx.studio.ui.modulation.UIVariableLFO;
import zenmedor.lx.studio.ui.pattern.UIChasePattern;
import zenmedor.lx.studio.ui.pattern.UIChevronPattern;
import zenmedor.lx.studio.ui.pattern.UIGradientPattern;
import zenmedor.lx.studio.ui.pattern.UIImagePattern;
import zenmedor.lx.studio.ui.pattern.UILifePattern;
import zenmedor.lx.studio.ui.pattern.UINoisePattern;
import zenmedor.lx.studio.ui.pattern.UIOrboxPattern;
import zenmedor.lx.studio.ui.pattern.UIPlanesPattern;
import zenmedor.lx.studio.ui.pattern.UIScriptPattern;
import zenmedor.lx.studio.ui.pattern.UISlideshowPattern;
import zenmedor.lx.studio.ui.pattern.UISolidPattern;
import zenmedor.lx.studio.ui.pattern.UISoundObjectPattern;
import zenmedor.lx.studio.ui.pattern.UISparklePattern;
import zenmedor.lx.studio.ui.pattern.UITestPattern;
import zenmedor.lx.studio.ui.performance.UIPerformanceAudio;
import zenmedor.lx.studio.ui.performance.UIPerformancePalette;
import zenmedor.lx.studio.ui.performance.UIPerformancePane;
import zenmedor.lx.studio.ui.preview.UIPreviewWindow;
import zenmedor.lx.studio.ui.toolbar.UIToolbar;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.sound.midi.InvalidMidiDataException;

/**
 * Subclass of GLX that includes a GUI added on top of the core engine.
 */
public abstract class LXStudio extends GLX {

  public final static String VERSION = "1.0.0";

  public final static String APP_NAME = "Chromatik";

  public static final String COPYRIGHT =
    LXStudio.APP_NAME + ": Designed + Developed by Alex B. Sample. Copyright 2023 Sample Lighting Co. (Version " + LXStudio.VERSION + ")";

  /**
   * Name passed to registerExternal when the constructor registers the finished UI.
   */
  private final static String KEY_UI = "ui";

  public static String version() {
    return VERSION;
  }

  /**
   * Plugins that implement this get two UI hooks. initializeUI runs inside the UI constructor,
   * after the built-in classes are registered and before any pane is built. onUIReady runs from
   * the LXStudio constructor once the UI is complete. An exception from either hook is logged,
   * pushed as an error and recorded on that plugin, and the remaining plugins still run.
   */
  public static interface Plugin extends LXPlugin {
    public void initializeUI(LXStudio lx, UI ui);

    public void onUIReady(LXStudio lx, UI ui);
  }

  /**
   * Studio defaults: the window title and the zeroconf service name are both the app name, and
   * zeroconf and autosave are switched on.
   */
  public static class Flags extends GLX.Flags {
    Flags() {
      this.windowTitle = LXStudio.APP_NAME;
      this.zeroconf = true;
      this.zeroconfServiceName = LXStudio.APP_NAME;
      this.autosave = true;
    }
  }

  public final Flags flags;

  public final UI ui;

  /**
   * Fully qualified names of the only runtime classes the constructor accepts; the check compares
   * getClass().getName() exactly, so any other subclass name ends the process.
   */
  private static final List<String> VALID_APPS = Arrays.asList(
    "zenmedor.lx.studio.Chromatik",
    "zenmedor.lx.studio.FlightApp",
    "zenmedor.lx.studio.RobotHeart",
    "zenmedor.lx.studio.TEApp"
  );

  LXStudio() throws IOException {
    this(new Flags());
  }

  LXStudio(Flags flags) throws IOException {
    this(flags, null);
  }

  /**
   * A runtime class not in VALID_APPS logs an error and exits with status 0 before ui or flags is
   * assigned. Otherwise the inherited ui, which buildUI produces as a UI, is narrowed to this
   * class's UI. Plugin onUIReady hooks then run with the finished UI, the UI is registered
   * externally, and showError is called last, after every plugin hook has had its chance to push
   * errors.
   */
  LXStudio(Flags flags, LXModel model) throws IOException {
    super(flags, model);
    if (!VALID_APPS.contains(getClass().getName())) {
      error("Subclassing of LXStudio is disallowed, contact support@sample-lighting.example for inquiries about custom applications.");
      System.exit(0);
    }
    this.ui = (UI) super.ui;
    this.flags = flags;
    onUIReady(this, this.ui);
    registerExternal(KEY_UI, this.ui);

    this.ui.showError();
  }

  /**
   * Supplies the studio Registry, so the UI constructor can cast lx.registry to Registry and read
   * its three controls maps.
   */
  @Override
  protected LXRegistry instantiateRegistry(LX lx) {
    return new Registry(lx);
  }

  /**
   * Casts the inherited flags to Flags, which holds for instances built through these constructors
   * because each of them passes a Flags object.
   */
  @Override
  protected UI buildUI() throws IOException {
    return new UI(this, (Flags) super.flags);
  }

  /**
   * Called once, from the UI constructor. The built-in effects, patterns and modulator are
   * registered before plugins are consulted. Each registered plugin whose instance implements
   * Plugin then gets initializeUI. A failure is logged with error, reported to the user with
   * pushError and marked on the plugin with setException, and the loop moves on to the next
   * plugin.
   */
  private void initialize(LXStudio lx, UI ui) {
    // Register components
    this.registry.addEffect(ImageMaskEffect.class);
    this.registry.addEffect(ScriptEffect.class);
    this.registry.addPattern(OrboxPattern.class);
    this.registry.addPattern(ChevronPattern.class);
    this.registry.addPattern(ImagePattern.class);
    this.registry.addPattern(SlideshowPattern.class);
    this.registry.addPattern(ScriptPattern.class);
    this.registry.addPattern(LifePattern.class);
    this.registry.addModulator(FocusedPatternControls.class);


    // Allow plugins to register and do custom UI initialization
    for (LXRegistry.Plugin plugin : lx.registry.plugins) {
      // Plugins that implement only LXPlugin are skipped here; they have no UI hooks.
      LXPlugin instance = plugin.getInstance();
      if (instance instanceof Plugin) {
        try {
          ((Plugin) instance).initializeUI(lx, ui);
        } catch (Exception x) {
          error(x, "Unhandled exception in plugin initializeUI(): " + instance.getClass().getName());
          pushError(x, "Unhandled exception in initializeUI for plugin " + instance.getClass().getName() + "\n" + x.getLocalizedMessage());
          plugin.setException(x);
        }
      }
    }
  }

  /**
   * Uses the same per-plugin isolation as initialize but runs from the LXStudio constructor after
   * this.ui is assigned, so plugins receive the UI with its panes, previews and pickers already
   * built.
   */
  private void onUIReady(LXStudio lx, UI ui) {
    // Notify plugins that the UI has been built
    for (LXRegistry.Plugin plugin : lx.registry.plugins) {
      LXPlugin instance = plugin.getInstance();
      if (instance instanceof Plugin) {
        try {
          ((Plugin) instance).onUIReady(lx, ui);
        } catch (Exception x) {
          error(x, "Unhandled exception in plugin onUIReady(): " + instance.getClass().getName());
          pushError(x, "Unhandled exception in onUIReady for plugin " + instance.getClass().getName() + "\n" + x.getLocalizedMessage());
          plugin.setException(x);
        }
      }
    }
  }

  /**
   * Can be optionally overridden to listen for key-press events
   *
   * @param keyEvent Key event
   * @param keyChar Character
   * @param keyCode Key code
   */
  protected void onKeyPressed(KeyEvent keyEvent, char keyChar, int keyCode) {
  }

  /**
   * Can be optionally overridden to listen for key-release events
   *
   * @param keyEvent Key event
   * @param keyChar Character
   * @param keyCode Key code
   */
  protected void onKeyReleased(KeyEvent keyEvent, char keyChar, int keyCode) {
  }

  /**
   * Extends the engine registry with three maps from a model class to the UI class that edits it:
   * devices, modulators and fixtures. Defaults come from the static lists below. A class passing
   * through addClass or removeClass is also entered into or removed from each map whose controls
   * interface it implements.
   */
  public static class Registry extends LXRegistry {

    /**
     * Built-in device controls for effects and patterns, passed one by one to addUIDeviceControls
     * by the constructor in this order.
     */
    private final static List<Class<? extends UIDeviceControls<?>>> DEFAULT_DEVICE_CONTROLS =
      new ArrayList<Class<? extends UIDeviceControls<?>>>();
    static {
      // Effects
      DEFAULT_DEVICE_CONTROLS.add(UIBlurEffect.class);
      DEFAULT_DEVICE_CONTROLS.add(UIColorizeEffect.class);
      DEFAULT_DEVICE_CONTROLS.add(UIColorMaskEffect.class);
      DEFAULT_DEVICE_CONTROLS.add(UIDynamicsEffect.class);
      DEFAULT_DEVICE_CONTROLS.add(UIGateEffect.class);
      DEFAULT_DEVICE_CONTROLS.add(UIHueSaturationEffect.class);
      DEFAULT_DEVICE_CONTROLS.add(UIImageMaskEffect.class);
      DEFAULT_DEVICE_CONTROLS.add(UIInvertEffect.class);
      DEFAULT_DEVICE_CONTROLS.add(UIScriptEffect.class);
      DEFAULT_DEVICE_CONTROLS.add(UISoundObjectEffect.class);
      DEFAULT_DEVICE_CONTROLS.add(UISparkleEffect.class);
      DEFAULT_DEVICE_CONTROLS.add(UIStrobeEffect.class);

      // Patterns
      DEFAULT_DEVICE_CONTROLS.add(UIChevronPattern.class);
      DEFAULT_DEVICE_CONTROLS.add(UIGradientPattern.class);
      DEFAULT_DEVICE_CONTROLS.add(UIImagePattern.class);
      DEFAULT_DEVICE_CONTROLS.add(UILifePattern.class);
      DEFAULT_DEVICE_CONTROLS.add(UINoisePattern.class);
      DEFAULT_DEVICE_CONTROLS.add(UIOrboxPattern.class);
      DEFAULT_DEVICE_CONTROLS.add(UIPlanesPattern.class);
      DEFAULT_DEVICE_CONTROLS.add(UIScriptPattern.class);
      DEFAULT_DEVICE_CONTROLS.add(UISlideshowPattern.class);
      DEFAULT_DEVICE_CONTROLS.add(UISolidPattern.class);
      DEFAULT_DEVICE_CONTROLS.add(UISoundObjectPattern.class);
      DEFAULT_DEVICE_CONTROLS.add(UISparklePattern.class);
      DEFAULT_DEVICE_CONTROLS.add(UIChasePattern.class);
      DEFAULT_DEVICE_CONTROLS.add(UITestPattern.class);
    }

    /**
     * Built-in modulator controls, registered through addUIModulatorControls in this order.
     */
    private final static List<Class<? extends UIModulatorControls<?>>> DEFAULT_MODULATOR_CONTROLS =
      new ArrayList<Class<? extends UIModulatorControls<?>>>();
    static {
      DEFAULT_MODULATOR_CONTROLS.add(UIBandGate.class);
      DEFAULT_MODULATOR_CONTROLS.add(UIBooleanLogic.class);
      DEFAULT_MODULATOR_CONTROLS.add(UIComparatorModulator.class);
      DEFAULT_MODULATOR_CONTROLS.add(UIDamper.class);
      DEFAULT_MODULATOR_CONTROLS.add(UIDmxColorModulator.class);
      DEFAULT_MODULATOR_CONTROLS.add(UIDmxModulator.class);
      DEFAULT_MODULATOR_CONTROLS.add(UIInterval.class);
      DEFAULT_MODULATOR_CONTROLS.add(UIMacroKnobs.class);
      DEFAULT_MODULATOR_CONTROLS.add(UIMacroSwitches.class);
      DEFAULT_MODULATOR_CONTROLS.add(UIMacroTriggers.class);
      DEFAULT_MODULATOR_CONTROLS.add(UIMidiNoteTrigger.class);
      DEFAULT_MODULATOR_CONTROLS.add(UIMultiModeEnvelope.class);
      DEFAULT_MODULATOR_CONTROLS.add(UIMultiStageEnvelope.class);
      DEFAULT_MODULATOR_CONTROLS.add(UIMultiTrig.class);
      DEFAULT_MODULATOR_CONTROLS.add(UINoiseModulator.class);
      DEFAULT_MODULATOR_CONTROLS.add(UIOperatorModulator.class);
      DEFAULT_MODULATOR_CONTROLS.add(UIRandomizer.class);
      DEFAULT_MODULATOR_CONTROLS.add(UIScaler.class);
      DEFAULT_MODULATOR_CONTROLS.add(UISmoother.class);
      DEFAULT_MODULATOR_CONTROLS.add(UISoundObject.class);
      DEFAULT_MODULATOR_CONTROLS.add(UISpring.class);
      DEFAULT_MODULATOR_CONTROLS.add(UIStepSequencer.class);
      DEFAULT_MODULATOR_CONTROLS.add(UITimer.class);
      DEFAULT_MODULATOR_CONTROLS.add(UIVariableLFO.class);
    }

    /**
     * Built-in fixture controls, registered through addUIFixtureControls in this order.
     */
    private final static List<Class<? extends UIFixtureControls<?>>> DEFAULT_FIXTURE_CONTROLS =
      new ArrayList<Class<? extends UIFixtureControls<?>>>();
    static {
      DEFAULT_FIXTURE_CONTROLS.add(UIArcFixture.class);
      DEFAULT_FIXTURE_CONTROLS.add(UIGridFixture.class);
      DEFAULT_FIXTURE_CONTROLS.add(UIJsonFixture.class);
      DEFAULT_FIXTURE_CONTROLS.add(UIPointFixture.class);
      DEFAULT_FIXTURE_CONTROLS.add(UISpiralFixture.class);
      DEFAULT_FIXTURE_CONTROLS.add(UIStripFixture.class);
    }

    /**
     * Insertion-ordered, so the superclass scan in instantiateDeviceControls visits entries in
     * registration order; re-putting an existing key replaces the value but keeps the key's
     * original position.
     */
    private final Map<Class<? extends LXDeviceComponent>, Class<? extends UIDeviceControls>> deviceControls =
      new LinkedHashMap<Class<? extends LXDeviceComponent>, Class<? extends UIDeviceControls>>();

    private final Map<Class<? extends LXModulator>, Class<? extends UIModulatorControls>> modulatorControls =
      new LinkedHashMap<Class<? extends LXModulator>, Class<? extends UIModulatorControls>>();

    private final Map<Class<? extends LXFixture>, Class<? extends UIFixtureControls>> fixtureControls =
      new LinkedHashMap<Class<? extends LXFixture>, Class<? extends UIFixtureControls>>();

    /**
     * Each default goes through the same lookup as a runtime registration, so a default whose
     * declared type argument can't be resolved is skipped with a warning instead of failing
     * construction.
     */
    protected Registry(LX lx) {
      super(lx);

      // Add default user interface components
      for (Class<? extends UIDeviceControls<?>> deviceControls : DEFAULT_DEVICE_CONTROLS) {
        addUIDeviceControls(deviceControls);
      }
      for (Class<? extends UIModulatorControls<?>> modulatorControls : DEFAULT_MODULATOR_CONTROLS) {
        addUIModulatorControls(modulatorControls);
      }
      for (Class<? extends UIFixtureControls<?>> fixtureControls : DEFAULT_FIXTURE_CONTROLS) {
        addUIFixtureControls(fixtureControls);
      }
    }

    /**
     * The three interface checks are independent, so a class implementing more than one controls
     * interface is entered into every matching map.
     */
    @Override
    protected void addClass(Class<?> clz) {
      super.addClass(clz);
      if (UIDeviceControls.class.isAssignableFrom(clz)) {
        addUIDeviceControls(clz.asSubclass(UIDeviceControls.class));
      }
      if (UIModulatorControls.class.isAssignableFrom(clz)) {
        addUIModulatorControls(clz.asSubclass(UIModulatorControls.class));
      }
      if (UIFixtureControls.class.isAssignableFrom(clz)) {
        addUIFixtureControls(clz.asSubclass(UIFixtureControls.class));
      }
    }

    /**
     * Mirror of addClass; each remove throws IllegalStateException when the model class resolved
     * from the controls class has no entry.
     */
    @Override
    protected void removeClass(Class<?> clz) {
      super.removeClass(clz);
      if (UIDeviceControls.class.isAssignableFrom(clz)) {
        removeUIDeviceControls(clz.asSubclass(UIDeviceControls.class));
      }
      if (UIModulatorControls.class.isAssignableFrom(clz)) {
        removeUIModulatorControls(clz.asSubclass(UIModulatorControls.class));
      }
      if (UIFixtureControls.class.isAssignableFrom(clz)) {
        removeUIFixtureControls(clz.asSubclass(UIFixtureControls.class));
      }
    }

    /**
     * Reads the type argument of UIDeviceControls as written in the class's own implements clause;
     * a class declared as implementing UIDeviceControls<X> yields X. getGenericInterfaces returns
     * only directly declared interfaces, so a class that gets UIDeviceControls through a
     * superclass or a sub-interface yields null plus a warning.
     */
    private Class<? extends LXDeviceComponent> findDeviceClass(Class<? extends UIDeviceControls> uiDeviceClass) {
      for (Type type : uiDeviceClass.getGenericInterfaces()) {
        if ((type instanceof ParameterizedType)
            && (((ParameterizedType) type).getRawType() == UIDeviceControls.class)) {
          return (Class<? extends LXDeviceComponent>) ((ParameterizedType) type).getActualTypeArguments()[0];
        }
      }
      error("WARNING: No UIDeviceControls template type found for class: " + uiDeviceClass);
      return null;
    }

    /**
     * Same lookup as findDeviceClass, applied to the UIModulatorControls type argument.
     */
    private Class<? extends LXModulator> findModulatorClass(Class<? extends UIModulatorControls> uiModulatorClass) {
      for (Type type : uiModulatorClass.getGenericInterfaces()) {
        if ((type instanceof ParameterizedType)
            && (((ParameterizedType) type).getRawType() == UIModulatorControls.class)) {
          return (Class<? extends LXModulator>) ((ParameterizedType) type).getActualTypeArguments()[0];
        }
      }
      error("WARNING: No UIModulatorControls template type found for class: " + uiModulatorClass);
      return null;
    }

    /**
     * Same lookup as findDeviceClass, applied to the UIFixtureControls type argument.
     */
    private Class<? extends LXFixture> findFixtureClass(Class<? extends UIFixtureControls> uiFixtureClass) {
      for (Type type : uiFixtureClass.getGenericInterfaces()) {
        if ((type instanceof ParameterizedType)
            && (((ParameterizedType) type).getRawType() == UIFixtureControls.class)) {
          return (Class<? extends LXFixture>) ((ParameterizedType) type).getActualTypeArguments()[0];
        }
      }
      error("WARNING: No UIFixtureControls template type found for class: " + uiFixtureClass);
      return null;
    }

    /**
     * Maps the resolved device class to this controls class; a later registration for the same
     * device class replaces the earlier one. A class whose device type can't be resolved is
     * skipped after the warning, and null throws NullPointerException.
     */
    public Registry addUIDeviceControls(Class<? extends UIDeviceControls> uiDeviceClass) {
      Objects.requireNonNull(uiDeviceClass, "May not add null UIDeviceControls class");
      Class<? extends LXDeviceComponent> deviceClass = findDeviceClass(uiDeviceClass);
      if (deviceClass != null) {
        this.deviceControls.put(findDeviceClass(uiDeviceClass), uiDeviceClass);
      }
      return this;
    }

    /**
     * Removes whatever controls class is mapped to the resolved device class, not only the one
     * passed in. Throws IllegalStateException when the device class resolves but has no entry.
     */
    public Registry removeUIDeviceControls(Class<? extends UIDeviceControls> uiDeviceClass) {
      Class<? extends LXDeviceComponent> deviceClass = findDeviceClass(uiDeviceClass);
      if (deviceClass != null) {
        if (!this.deviceControls.containsKey(deviceClass)) {
          throw new IllegalStateException("Attemping to unregister UIDeviceControls class that does not exist: " + uiDeviceClass);
        }
      }
      this.deviceControls.remove(deviceClass);
      return this;
    }

    /**
     * Modulator counterpart of addUIDeviceControls; a later registration for the same modulator
     * class wins.
     */
    public Registry addUIModulatorControls(Class<? extends UIModulatorControls> uiModulatorClass) {
      Objects.requireNonNull(uiModulatorClass, "May not add null UIModulatorControls class");
      Class<? extends LXModulator> modulatorClass = findModulatorClass(uiModulatorClass);
      if (modulatorClass != null) {
        this.modulatorControls.put(findModulatorClass(uiModulatorClass), uiModulatorClass);
      }
      return this;
    }

    /**
     * Modulator counterpart of removeUIDeviceControls, with the same IllegalStateException rule.
     */
    public Registry removeUIModulatorControls(Class<? extends UIModulatorControls> uiModulatorClass) {
      Class<? extends LXModulator> modulatorClass = findModulatorClass(uiModulatorClass);
      if (modulatorClass != null) {
        if (!this.modulatorControls.containsKey(modulatorClass)) {
          throw new IllegalStateException("Attemping to unregister UIModulatorControls class that does not exist: " + uiModulatorClass);
        }
      }
      this.modulatorControls.remove(modulatorClass);
      return this;
    }

    /**
     * Fixture counterpart of addUIDeviceControls; a later registration for the same fixture class
     * wins.
     */
    public Registry addUIFixtureControls(Class<? extends UIFixtureControls> uiFixtureClass) {
      Objects.requireNonNull(uiFixtureClass, "May not add null UIFixtureControls class");
      Class<? extends LXFixture> fixtureClass = findFixtureClass(uiFixtureClass);
      if (fixtureClass != null) {
        this.fixtureControls.put(findFixtureClass(uiFixtureClass), uiFixtureClass);
      }
      return this;
    }

    /**
     * Fixture counterpart of removeUIDeviceControls, with the same IllegalStateException rule.
     */
    public Registry removeUIFixtureControls(Class<? extends UIFixtureControls> uiFixtureClass) {
      Class<? extends LXFixture> fixtureClass = findFixtureClass(uiFixtureClass);
      if (fixtureClass != null) {
        if (!this.fixtureControls.containsKey(fixtureClass)) {
          throw new IllegalStateException("Attemping to unregister UIFixtureControls class that does not exist: " + uiFixtureClass);
        }
      }
      this.fixtureControls.remove(fixtureClass);
      return this;
    }

  }

  /**
   * Top-level studio UI. It owns the main 2D context, two 3D preview windows, pickers, preferences
   * and the restriction and loading overlays. It keeps their layout in step with engine
   * parameters, and it persists pane and preview state through save and load.
   */
  public final class UI extends zenmedor.glx.ui.UI implements LXSerializable {

    public final LXStudio lx;

    /**
     * Holds every pane; the UI's toggle and resize methods delegate to it and then reposition the
     * previews.
     */
    private final MainContext mainContext;

    public final UILeftPane leftPane;

    /**
     * Main 3D preview; previewAux shares its point cloud and is shown beside it only in
     * performance mode.
     */
    public final UIPreviewWindow preview;
    public final UIPreviewWindow previewAux;

    public final UIContentPicker contentPicker;
    public final UIModulatorPicker deviceModulatorPicker;

    private final UIPreferences preferences;

    private final UIRestrictions restrictions;

    private final UILoading loading;

    /**
     * Same object as lx.registry, cast once in the constructor so the instantiate methods can read
     * the controls maps.
     */
    private final Registry registry;

    /**
     * JSON keys that save writes and load reads back.
     */
    private final static String KEY_LEFT_PANE_ACTIVE_SECTION = "leftPaneActiveSection";
    private final static String KEY_AUDIO_EXPANDED = "audioExpanded";
    private final static String KEY_ENVELOP_EXPANDED = "envelopExpanded";
    private final static String KEY_REAPER_EXPANDED = "reaperExpanded";
    private final static String KEY_PALETTE_EXPANDED = "paletteExpanded";
    private final static String KEY_CAMERA_EXPANDED = "cameraExpanded";
    private final static String KEY_FIXTURE_INSPECTOR_EXPANDED = "fixtureInspectorExpanded";
    private final static String KEY_VIEWS_EXPANDED = "viewsExpanded";
    private final static String KEY_SOUND_STAGE_EXPANDED = "soundStageExpanded";
    private final static String KEY_MIXER_CENTERED = "mixerCentered";
    private final static String KEY_PREVIEW = "preview";
    private final static String KEY_PREVIEW_AUX = "previewAux";

    /**
     * 2D layer that holds the side panes, performance panes, bottom tray, toolbar and help bar.
     * Side panes start at y 36 and end above the bottom tray and help bar. Performance panes end
     * above the audio block on the left and the palette block on the right.
     */
    public class MainContext extends UI2dContext {

      public final UILeftPane leftPane;
      public final UIRightPane rightPane;
      public final UIPerformancePane leftPerformance;
      public final UIPerformancePane rightPerformance;
      public final UIPerformanceAudio performanceAudio;
      public final UIPerformancePalette performancePalette;
      public final UIBottomTray bottomTray;

      public final UIToolbar toolbar;
      public final UIContextualHelpBar helpBar;

      private MainContext(UI ui, float x, float y, float w, float h) {
        super(ui, x, y, w, h);
        setBackgroundColor(ui.theme.paneBackgroundColor);

        this.leftPane = new UILeftPane(ui, lx);
        this.rightPane = new UIRightPane(ui, lx);
        // These anonymous subclasses route expand and collapse to the toggle methods below, so the
        // neighbouring performance pane is resized to the block's new height.
        this.performanceAudio = new UIPerformanceAudio(ui, lx) {
          @Override protected void onExpanded(boolean performanceAudio) { togglePerformanceAudio(performanceAudio); }
        };
        this.performancePalette = new UIPerformancePalette(ui, lx) {
          @Override protected void onExpanded(boolean performancePalette) { togglePerformancePalette(performancePalette); }
        };
        this.leftPerformance = new UIPerformancePane(ui, lx, false);
        this.rightPerformance = new UIPerformancePane(ui, lx, true);
        this.bottomTray = new UIBottomTray(ui, lx);

        this.toolbar = new UIToolbar(ui, lx);
        this.helpBar = new UIContextualHelpBar(ui);

        // Every pane is added up front; which ones are visible is decided later by
        // togglePerformanceMode and by the project listener.
        this.leftPane.addToContainer(this, false);
        this.rightPane.addToContainer(this, false);
        this.leftPerformance.addToContainer(this, false);
        this.rightPerformance.addToContainer(this, false);
        this.performanceAudio.addToContainer(this, false);
        this.performancePalette.addToContainer(this, false);
        this.bottomTray.addToContainer(this, false);
        this.toolbar.addToContainer(this, false);
        this.helpBar.addToContainer(this, false);
      }

      /**
       * Pins a component to the bottom edge, lifted by offset; with height 900, a 196-high
       * component and offset 20, it sits at y 684.
       */
      private void placeAgainstBottom(UI2dComponent component, float offset) {
        component.setY(this.height - component.getHeight() - offset);
      }

      /**
       * Swaps the editing panes for the performance panes. In performance mode the tray is inset
       * 200 on each side (x 200, width width minus 400), the same inset onResize applies through
       * rightTrayOffset; otherwise it spans the full width. With width 1600 that is x 200 and
       * width 1200.
       */
      private void togglePerformanceMode(boolean performanceMode) {
        this.leftPane.setVisible(!performanceMode);
        this.rightPane.setVisible(!performanceMode);
        this.performanceAudio.setVisible(performanceMode);
        this.performancePalette.setVisible(performanceMode);
        this.leftPerformance.setVisible(performanceMode);
        this.rightPerformance.setVisible(performanceMode);
        this.bottomTray.togglePerformanceMode(performanceMode);
        this.bottomTray.setPosition(
          performanceMode ? 200 : 0,
          this.bottomTray.getY(),
          performanceMode ? width - 400 : width,
          this.bottomTray.getHeight()
        );
      }

      /**
       * Keeps the audio block on the bottom, above the help bar, and stretches the left
       * performance pane down to its top. For example, with height 900, an audio block 150 high
       * and the help bar shown, audioY is 730, and a pane starting at y 36 gets height 694.
       */
      private void togglePerformanceAudio(boolean performanceAudio) {
        float audioY = this.height - this.performanceAudio.getHeight() - helpBarHeight();
        this.performanceAudio.setY(audioY);
        this.leftPerformance.setHeight(audioY - this.leftPerformance.getY());
      }

      /**
       * Palette counterpart of togglePerformanceAudio, for the right performance pane.
       */
      private void togglePerformancePalette(boolean performancePalette) {
        float paletteY = this.height - this.performancePalette.getHeight() - helpBarHeight();
        this.performancePalette.setY(paletteY);
        this.rightPerformance.setHeight(paletteY - this.rightPerformance.getY());
      }

      /**
       * The tray switches its own height first, so its height is read only afterwards. The tray is
       * then pinned above the help bar, and both side panes fill the space between the 36 band and
       * the tray. With height 900, a tray 327 high and the help bar shown, the tray lands at y 553
       * and the panes get height 517.
       */
      private void toggleClipView(boolean clipView) {
        this.bottomTray.toggleClipView(clipView);

        // Resize the panes below
        final float offset = helpBarHeight();
        final float bottomTrayHeight = this.bottomTray.getHeight();
        this.bottomTray.setY(this.height - offset - bottomTrayHeight);
        this.leftPane.setHeight(this.height - 36 - bottomTrayHeight - offset);
        this.rightPane.setHeight(this.height - 36 - bottomTrayHeight - offset);
      }

      /**
       * Visibility is set first because resizePreview, which UI.toggleHelpBar calls afterwards,
       * reads helpBar.isVisible(); the offset itself comes from the preference. Everything
       * anchored to the bottom shifts by 20, and the panes above it grow or shrink to match.
       */
      private void toggleHelpBar(boolean helpBarVisible) {
        this.helpBar.setVisible(helpBarVisible);
        float offset = helpBarHeight();
        placeAgainstBottom(this.performanceAudio, offset);
        placeAgainstBottom(this.performancePalette, offset);
        placeAgainstBottom(this.bottomTray, offset);
        this.leftPerformance.setHeight(this.height - 36 - this.performanceAudio.getHeight() - offset);
        this.rightPerformance.setHeight(this.height - 36 - this.performancePalette.getHeight() - offset);

        this.leftPane.setHeight(this.height - 36 - this.bottomTray.getHeight() - offset);
        this.rightPane.setHeight(this.height - 36 - this.bottomTray.getHeight() - offset);
      }

      /**
       * Recomputes the whole layout for the new size. The help bar becomes a 20-high strip inset 8
       * on each side at the bottom, and the right-hand panes and palette are pinned to the right
       * edge. The tray keeps its x and height, and its width loses 200 more on the right in
       * performance mode.
       */
      @Override
      protected void onResize() {
        final float helpOffset = helpBarHeight();
        final float trayOffset = helpOffset + bottomTray.getHeight();
        final float rightTrayOffset = (lx.engine.performanceMode.isOn()) ? 200 : 0;

        this.toolbar.setWidth(this.width - 16);

        this.helpBar.setPosition(8, this.height - 20, this.width - 16, 20);

        this.leftPane.setHeight(this.height - 36 - trayOffset);

        this.rightPane.setPosition(this.width - UIRightPane.WIDTH, 36, UIRightPane.WIDTH, this.height - 36 - trayOffset);

        this.leftPerformance.setHeight(this.height - 36 - this.performanceAudio.getHeight() - helpOffset);
        this.rightPerformance.setPosition(this.width - UIPerformancePane.WIDTH, 36, UIPerformancePane.WIDTH,
          this.height - 36 - this.performancePalette.getHeight() - helpOffset);

        placeAgainstBottom(this.performanceAudio, helpOffset);
        placeAgainstBottom(this.performancePalette, helpOffset);
        this.performancePalette.setX(this.width - UIPerformancePalette.WIDTH);

        // With x 200 in performance mode, the width comes out to width minus 400, matching
        // togglePerformanceMode; outside it, x 0 gives full width.
        this.bottomTray.setPosition(
          this.bottomTray.getX(),
          this.height - trayOffset,
          this.width - rightTrayOffset - this.bottomTray.getX(),
          this.bottomTray.getHeight()
        );
        super.onResize();
      }
    }

    /**
     * initialize runs first, so built-in and plugin registrations and initializeUI happen before
     * any pane or preview is built.
     */
    UI(LXStudio lx, Flags flags) throws IOException {
      super(lx);
      this.lx = lx;
      this.registry = (Registry)this.lx.registry;

      LXStudio.this.initialize(lx, this);

      // The starting preview height subtracts the 36 top band, the 327 expanded-tray height that
      // resizePreview also uses, and the 20 help bar. resizePreview recomputes it on later resizes
      // and mode changes.
      float previewWidth = getWidth() - UILeftPane.WIDTH - UIRightPane.WIDTH;
      float previewHeight = getHeight() - 36 - 327 - 20;
      this.preview = new UIPreviewWindow(this, lx, UILeftPane.WIDTH, 36, previewWidth, previewHeight);
      // Shares the main preview's point cloud and is flagged auxiliary; it stays hidden until
      // resizePreview sees performance mode.
      this.previewAux = new UIPreviewWindow(this, lx, UILeftPane.WIDTH, 36, previewWidth, previewHeight, this.preview.pointCloud);
      this.previewAux.setVisible(false);
      this.previewAux.pointCloud.setAuxiliary(true);

      this.mainContext = new MainContext(this, 0, 0, getWidth(), getHeight());
      this.restrictions = new UIRestrictions(this);

      this.leftPane = this.mainContext.leftPane;
      this.contentPicker = new UIContentPicker(this, lx);
      this.deviceModulatorPicker = new UIModulatorPicker(this, false);
      this.preferences = new UIPreferences(this, lx);

      // Add modal project loading view
      this.loading = new UILoading(this, lx);

      // mainContext is added before the previews so it draws beneath them.
      addLayer(this.mainContext);

      // Note: ordering is important, these are drawn bottom-up
      addLayer(this.previewAux);
      addLayer(this.preview);
      addLayer(this.restrictions);
      addLayer(this.loading);

      // A TRY change marks a project load in progress, so only the loading overlay shows. Any
      // other change restores the panes for the current mode. These visibility rules repeat those
      // of togglePerformanceMode, and the two must agree or panes will flip when a load finishes.
      lx.addProjectListener((file, change) -> {
        boolean isLoading = change == LX.ProjectListener.Change.TRY;
        boolean performanceMode = lx.engine.performanceMode.isOn();
        this.loading.setVisible(isLoading);
        this.mainContext.leftPane.setVisible(!isLoading && !performanceMode);
        this.mainContext.rightPane.setVisible(!isLoading && !performanceMode);
        this.mainContext.leftPerformance.setVisible(!isLoading && performanceMode);
        this.mainContext.rightPerformance.setVisible(!isLoading && performanceMode);
        this.mainContext.performanceAudio.setVisible(!isLoading && performanceMode);
        this.mainContext.performancePalette.setVisible(!isLoading && performanceMode);
        this.mainContext.bottomTray.setVisible(!isLoading);
        this.preview.setVisible(!isLoading);
      });

      // Listen for performance mode change
      this.mainContext.addListener(lx.engine.performanceMode, p -> {
        togglePerformanceMode(lx.engine.performanceMode.isOn());
      }, true);

      this.mainContext.addListener(lx.engine.clips.clipViewExpanded, p -> {
        toggleClipView(lx.engine.clips.clipViewExpanded.isOn());
      }, true);

      this.mainContext.addListener(lx.preferences.showHelpBar, p -> {
        toggleHelpBar(lx.preferences.showHelpBar.isOn());
      }, true);

      // Built-in shortcuts. The subclass hook runs first for every key, and the shortcuts below
      // still run after it. Branches are tested in order and only the first match acts, so
      // Command+T adds a channel while a plain T reaches the computer MIDI keyboard.
      setTopLevelKeyEventHandler(new UIEventHandler() {
        @Override
        protected void onKeyPressed(KeyEvent keyEvent, char keyChar, int keyCode) {
          LXStudio.this.onKeyPressed(keyEvent, keyChar, keyCode);

          // Escape leaves any mapping mode and puts the main preview's mouse back in view mode.
          if (keyCode == KeyEvent.VK_ESCAPE) {
            lx.engine.mapping.setMode(LXMappingEngine.Mode.OFF);
            preview.mouseMode.setValue(UI3dContext.MouseMode.VIEW);
          } else if ((keyChar == '?') && keyEvent.isShiftDown()) {
            lx.preferences.showHelpBar.toggle();
          } else if (keyEvent.isCommand('M')) {
            if (keyEvent.isShiftDown()) {
              if (lx.engine.mapping.getMode() == LXMappingEngine.Mode.MIDI) {
                lx.engine.mapping.setMode(LXMappingEngine.Mode.OFF);
              } else {
                lx.engine.mapping.setMode(LXMappingEngine.Mode.MIDI);
              }
            } else {
              if (lx.engine.mapping.getMode() == LXMappingEngine.Mode.MODULATION_SOURCE) {
                lx.engine.mapping.setMode(LXMappingEngine.Mode.OFF);
              } else {
                lx.engine.mapping.setMode(LXMappingEngine.Mode.MODULATION_SOURCE);
              }
            }
          } else if (keyEvent.isCommand('T')) {
            lx.command.perform(new LXCommand.Mixer.AddChannel());
          } else if (keyEvent.isCommand('P')) {
            lx.engine.performanceMode.toggle();
          } else if (keyEvent.isCommand('K')) {
            lx.engine.midi.computerKeyboardEnabled.toggle();
          } else if (keyEvent.isCommand(',')) {
            preferences.show(UI.this);
          } else if (keyEvent.isCommand('-')) {
            lx.preferences.uiZoom.decrement(5);
          } else if (keyEvent.isCommand('=')) {
            lx.preferences.uiZoom.increment(5);
          } else if (keyEvent.isCommand('0')) {
            lx.preferences.uiZoom.setValue(100);
          } else if (keyCode == KeyEvent.VK_F5) {
            if (keyEvent.isCommand()) {
              lx.structure.reload();
            } else {
              lx.reloadContent();
            }
          } else if (keyEvent.isCommand() && keyEvent.isShiftDown()) {
            // Command+Shift with G, A or F toggles the grid, toggles the axes or cycles the mouse
            // mode of the main preview, and consumes the event.
            if (keyCode == 'G') {
              keyEvent.consume();
              preview.grid.visible.toggle();
            } else if (keyCode == 'A') {
              keyEvent.consume();
              preview.axes.visible.toggle();
            } else if (keyCode == 'F') {
              keyEvent.consume();
              preview.mouseMode.increment();
            }
          } else if (keyEvent.isAltDown() && keyEvent.isShiftDown()) {
            // Alt+Shift with 1 to 6 picks camera slots 0 to 5 by subtracting '1' from the key
            // code.
            if (keyCode >= '1' && keyCode <= '6') {
              keyEvent.consume();
              preview.setCamera(keyCode - '1');
            }
          } else if (!keyEvent.isControlDown() && !keyEvent.isMetaDown()) {
            // Pane navigation keys are tested before the note keys, so comma, period and slash
            // never play notes; with Shift, comma and period toggle the condensed mixer and the
            // clip view.
            if (keyEvent.isShiftDown()) {
              if (keyCode == ',') {
                lx.engine.mixer.viewCondensed.toggle();
              } else if (keyCode == '.') {
                lx.engine.clips.clipViewExpanded.toggle();
              }
            } else if (keyCode == ',') {
              mainContext.leftPane.toggleActiveSection(-1);
            } else if (keyCode == '.') {
              mainContext.leftPane.toggleActiveSection(+1);
            } else if (keyCode == '/') {
              mainContext.rightPane.toggleActiveSection();
            } else if (lx.engine.midi.computerKeyboardEnabled.isOn()) {
              // Do we log the resulting note mapping after this all happens?
              boolean logOctave = false, logVelocity = false;
              // Z and X step the octave, C and V step the velocity; each sets a flag so the new
              // value is shown in the help bar below.
              if (keyCode == 'Z') {
                lx.engine.midi.computerKeyboardOctave.decrement();
                logOctave = true;
              } else if (keyCode == 'X') {
                lx.engine.midi.computerKeyboardOctave.increment();
                logOctave = true;
              } else if (keyCode == 'C') {
                lx.engine.midi.computerKeyboardVelocity.decrement();
                logVelocity = true;
              } else if (keyCode == 'V') {
                lx.engine.midi.computerKeyboardVelocity.increment();
                logVelocity = true;
              } else {
                // Auto-repeat is ignored so a held key sends one note-on, on channel 0. The note
                // is octave times 12 plus the key offset: octave 5 with D gives 64. Sums of 128 or
                // more are dropped, so octave 10 with J (120 + 11 = 131) plays nothing.
                if (!keyEvent.isRepeat()) {
                  // See if we have a note mapping...
                  int note = keyCodeToMidiNote(keyCode);
                  int octave = lx.engine.midi.computerKeyboardOctave.getValuei() * 12;
                  if (note >= 0 && (octave + note) < 128) {
                    int velocity = lx.engine.midi.computerKeyboardVelocity.getObject();
                    try {
                      lx.engine.midi.dispatch(new MidiNoteOn(0, octave + note, velocity));
                    } catch (InvalidMidiDataException e) {
                      // Should never happen due to bounds checking on note & velocity;
                    }
                  }
                }
              }

              // Let the user know what the octave or velocity situation is
              if (logOctave) {
                // The key map covers offsets 0 to 14, so the reported range runs from octave times
                // 12 to 14 above it; octave 4 reports notes 48 to 62.
                int octave = lx.engine.midi.computerKeyboardOctave.getValuei();
                int lowNote = octave * 12;
                int highNote = lowNote + 14;
                String lowPitch = MidiNote.getPitchString(lowNote);
                String highPitch = MidiNote.getPitchString(highNote);
                ui.contextualHelpText.setValue(
                  "Computer MIDI Keyboard: Current octave " + lowPitch + " to " + highPitch + " (" + lowNote + "-" + highNote + ")");
              }
              if (logVelocity) {
                int velocity = lx.engine.midi.computerKeyboardVelocity.getObject();
                ui.contextualHelpText.setValue("Computer MIDI Keyboard: Current velocity " + velocity);
              }
            }
          }
        }

        @Override
        protected void onKeyReleased(KeyEvent keyEvent, char keyChar, int keyCode) {
          LXStudio.this.onKeyReleased(keyEvent, keyChar, keyCode);

          // Release computes the note the same way as press and sends a note-on with velocity 0,
          // which MIDI treats as note-off. There is no repeat check, and unmapped keys such as Z
          // return -1 and send nothing.
          if (!keyEvent.isControlDown() && !keyEvent.isMetaDown()) {
            if (lx.engine.midi.computerKeyboardEnabled.isOn()) {
              // See if we have a note mapping...
              int note = keyCodeToMidiNote(keyCode);
              int octave = lx.engine.midi.computerKeyboardOctave.getValuei() * 12;
              if (note >= 0 && (octave + note) < 128) {
                try {
                  lx.engine.midi.dispatch(new MidiNoteOn(0, octave + note, 0));
                } catch (InvalidMidiDataException e) {
                  // Should never happen due to bounds checking on note & velocity;
                }
              }
            }
          }
        }

        // Returns -1 for any key outside the map, which both handlers treat as no note; offsets
        // run from 0 (A) to 14 (L).
        private int keyCodeToMidiNote(int keyCode) {
          // Piano-style layout: the home row A S D F G H J K L plays the
          // white keys, and W E T Y U O above it play the black keys
          switch (keyCode) {
          case 'A': return 0;
          case 'W': return 1;
          case 'S': return 2;
          case 'E': return 3;
          case 'D': return 4;
          case 'F': return 5;
          case 'T': return 6;
          case 'G': return 7;
          case 'Y': return 8;
          case 'H': return 9;
          case 'U': return 10;
          case 'J': return 11;
          case 'K': return 12;
          case 'O': return 13;
          case 'L': return 14;
          default:
            return -1;
          }
        }
      });
    }

    public void showAuthorizeDialog() {
      this.mainContext.toolbar.authorize.showDialog();
    }

    public void showPreferences() {
      this.preferences.show(this);
    }

    /**
     * Reads the preference rather than the bar's visibility; the two agree once toggleHelpBar has
     * run.
     */
    private float helpBarHeight() {
      return this.lx.preferences.showHelpBar.isOn() ? 20 : 0;
    }

    /**
     * Closes any open context overlay, resizes the main context to the full UI size, recomputes
     * the restrictions width, and fits the loading overlay between the 36 top band and the help
     * bar before repositioning the previews.
     */
    @Override
    protected void onResize() {
      final float uiWidth = this.lx.getUIWidth();
      final float uiHeight = this.lx.getUIHeight();

      hideContextOverlay();
      this.mainContext.setSize(uiWidth, uiHeight);
      this.restrictions.setWidth(UIRestrictions.computeWidth(LXStudio.this));
      this.loading.setSize(uiWidth, uiHeight - 36 - helpBarHeight());
      resizePreview();
    }

    /**
     * The restrictions width is recomputed here as well as on resize, since computeWidth is given
     * the studio and may depend on the mode.
     */
    private void togglePerformanceMode(boolean performanceMode) {
      this.mainContext.togglePerformanceMode(performanceMode);
      this.restrictions.setWidth(UIRestrictions.computeWidth(LXStudio.this));
      resizePreview();
    }

    private void toggleClipView(boolean clipView) {
      this.mainContext.toggleClipView(clipView);
      resizePreview();
    }

    /**
     * The loading overlay is re-fit because its height excludes the help bar.
     */
    private void toggleHelpBar(boolean helpBarVisible) {
      this.mainContext.toggleHelpBar(helpBarVisible);
      this.loading.setHeight(this.lx.getUIHeight() - 36 - helpBarHeight());
      resizePreview();
    }

    /**
     * Positions the previews from the UI size and the current modes instead of reading pane sizes.
     * The tray top is the height minus the help bar and the tray height (327 with the clip view
     * expanded, 196 otherwise). With height 900, the help bar shown and the clip view collapsed,
     * that is 684, so the preview height is 648.
     */
    private void resizePreview() {
      final float uiWidth = this.lx.getUIWidth();
      final float uiHeight = this.lx.getUIHeight();
      final float centerWidth = uiWidth - UIPerformancePane.WIDTH - UIPerformancePane.WIDTH;
      final boolean performanceMode = this.lx.engine.performanceMode.isOn();
      final boolean clipMode = this.lx.engine.clips.clipViewExpanded.isOn();
      final boolean helpBarVisible = this.mainContext.helpBar.isVisible();
      final float helpBarHeight = (helpBarVisible ? 20 : 0);
      final float bottomTrayY =
        uiHeight - helpBarHeight - (clipMode ? 327 : 196);

      // Performance mode splits the centre between the two side performance panes. The preview
      // takes half, at least 50 wide, and previewAux takes the remainder directly to its right.
      if (performanceMode) {
        preview.setPosition(UIPerformancePane.WIDTH, preview.getY());
        preview.setSize(Math.max(50, centerWidth / 2), Math.max(100, bottomTrayY - 36));
        this.previewAux.setPosition(preview.getX() + preview.getWidth(), preview.getY());
        this.previewAux.setSize(centerWidth - preview.getWidth(), preview.getHeight());
        this.previewAux.setVisible(true);
      } else {
        // Edit mode fills the gap between the left and right panes, at least 100 in each
        // dimension, and hides previewAux.
        preview.setPosition(UILeftPane.WIDTH, preview.getY());
        preview.setSize(Math.max(100, uiWidth - UILeftPane.WIDTH - UIRightPane.WIDTH), Math.max(100, bottomTrayY - 36));
        this.previewAux.setVisible(false);
      }
    }

    /**
     * Placeholders get placeholder controls, and a device that implements UIDeviceControls serves
     * as its own controls. Otherwise an exact-class lookup is tried first, then a scan for any
     * registered superclass or interface. Without a match, or if construction fails, Default is
     * returned, so the result is never null.
     */
    public UIDeviceControls<?> instantiateDeviceControls(LXDeviceComponent device) {
      Class<? extends LXDeviceComponent> deviceClass = device.getClass();

      // Special cases of component types
      if (device instanceof LXComponent.Placeholder) {
        return new UIDeviceControls.Placeholder((LXComponent.Placeholder) device);
      } else if (device instanceof UIDeviceControls) {
        return (UIDeviceControls<?>) device;
      }

      // Instantiate the class from UI Controls
      Class<? extends UIDeviceControls> controlsClass = this.registry.deviceControls.get(deviceClass);
      if (controlsClass == null) {
        // See if there are any subclasses registered
        for (Class<? extends LXDeviceComponent> testClass : this.registry.deviceControls.keySet()) {
          // The scan doesn't stop at the first hit, so when several registered types match, the
          // last one in registration order wins.
          if (testClass.isInstance(device)) {
            controlsClass = this.registry.deviceControls.get(testClass);
          }
        }
      }
      if (controlsClass != null) {
        // Controls classes need a public no-argument constructor; any reflective failure is logged
        // and falls through to the fallback.
        try {
          return (UIDeviceControls<?>) controlsClass.getConstructor().newInstance();
        } catch (Exception x) {
          error(x, "Unhandled exception creating UIDeviceControls of type: " + controlsClass);
        }
      }

      // Fall back on default UI controls
      return new UIDeviceControls.Default();
    }

    /**
     * Same resolution as instantiateDeviceControls, but the fallback is Missing rather than a
     * default control set.
     */
    public UIModulatorControls<?> instantiateModulatorControls(LXModulator modulator) {
      Class<? extends LXModulator> modulatorClass = modulator.getClass();

      // Special handling of placeholder components which can't be instantiated
      if (modulator instanceof LXModulator.Placeholder) {
        return new UIModulatorControls.Placeholder((LXModulator.Placeholder) modulator);
      } else if (modulator instanceof UIModulatorControls) {
        return (UIModulatorControls<?>) modulator;
      }

      // Instantiate the class from UI Controls
      Class<? extends UIModulatorControls> controlsClass = this.registry.modulatorControls.get(modulatorClass);
      // Exact modulator class first, then the last registered superclass that matches.
      if (controlsClass == null) {
        // See if there are any subclasses registered
        for (Class<? extends LXModulator> testClass : this.registry.modulatorControls.keySet()) {
          if (testClass.isInstance(modulator)) {
            controlsClass = this.registry.modulatorControls.get(testClass);
          }
        }
      }
      if (controlsClass != null) {
        try {
          return (UIModulatorControls<?>) controlsClass.getConstructor().newInstance();
        } catch (Exception x) {
          error(x, "Unhandled exception creating UIModulatorControls of type: " + controlsClass);
        }
      }

      // Return a useful missing indicator
      return new UIModulatorControls.Missing();

    }

    /**
     * Same resolution as instantiateDeviceControls without a placeholder case; fixtures that match
     * nothing get Default.
     */
    public UIFixtureControls<?> instantiateFixtureControls(LXFixture fixture) {
      Class<? extends LXFixture> fixtureClass = fixture.getClass();

      // Fixtures may supply their own controls
      if (fixture instanceof UIFixtureControls) {
        return (UIFixtureControls<?>) fixture;
      }

      // Exact fixture class first, then the last registered superclass that matches.
      Class<? extends UIFixtureControls> controlsClass = this.registry.fixtureControls.get(fixtureClass);
      if (controlsClass == null) {
        // See if there are any subclasses registered
        for (Class<? extends LXFixture> testClass : this.registry.fixtureControls.keySet()) {
          if (testClass.isInstance(fixture)) {
            controlsClass = this.registry.fixtureControls.get(testClass);
          }
        }
      }
      if (controlsClass != null) {
        try {
          return (UIFixtureControls<?>) controlsClass.getConstructor().newInstance();
        } catch (Exception x) {
          error(x, "Unhandled exception creating UIFixtureControls of type: " + controlsClass);
        }
      }
      return new UIFixtureControls.Default();
    }


    /**
     * Writes the left pane's active section, the expanded flags of eight collapsible sections, the
     * mixer centering toggle, and a nested object for each of the two previews.
     */
    @Override
    public void save(LX lx, JsonObject object) {
      object.addProperty(KEY_LEFT_PANE_ACTIVE_SECTION, this.mainContext.leftPane.getActiveSection());
      object.addProperty(KEY_AUDIO_EXPANDED, this.mainContext.leftPane.audio.isExpanded());
      object.addProperty(KEY_ENVELOP_EXPANDED, this.mainContext.leftPane.envelop.isExpanded());
      object.addProperty(KEY_REAPER_EXPANDED, this.mainContext.leftPane.reaper.isExpanded());
      object.addProperty(KEY_PALETTE_EXPANDED, this.mainContext.leftPane.palette.isExpanded());
      object.addProperty(KEY_CAMERA_EXPANDED, this.mainContext.leftPane.camera.isExpanded());
      object.addProperty(KEY_MIXER_CENTERED, this.mainContext.bottomTray.mixer.centerPerformanceView.isOn());
      object.addProperty(KEY_FIXTURE_INSPECTOR_EXPANDED, this.mainContext.leftPane.fixtureInspector.isExpanded());
      object.addProperty(KEY_VIEWS_EXPANDED, this.mainContext.leftPane.views.isExpanded());
      object.addProperty(KEY_SOUND_STAGE_EXPANDED, this.mainContext.leftPane.soundStage.isExpanded());
      object.add(KEY_PREVIEW, LXSerializable.Utils.toObject(lx, LXStudio.this.ui.preview));
      object.add(KEY_PREVIEW_AUX, LXSerializable.Utils.toObject(lx, LXStudio.this.ui.previewAux));
    }

    /**
     * A missing key leaves the section as it is, so older projects keep the current state.
     */
    private void loadCollapsibleSection(JsonObject object, String keyName, UICollapsibleSection section) {
      if (object.has(keyName)) {
        section.setExpanded(object.get(keyName).getAsBoolean());
      }
    }

    /**
     * Missing section keys leave the current state untouched, while a missing preview object
     * resets that preview, so a project without preview data doesn't keep the previous project's
     * preview settings.
     */
    @Override
    public void load(LX lx, JsonObject object) {
      if (object.has(KEY_LEFT_PANE_ACTIVE_SECTION)) {
        this.mainContext.leftPane.setActiveSection(object.get(KEY_LEFT_PANE_ACTIVE_SECTION).getAsInt());
      }
      loadCollapsibleSection(object, KEY_AUDIO_EXPANDED, this.mainContext.leftPane.audio);
      loadCollapsibleSection(object, KEY_ENVELOP_EXPANDED, this.mainContext.leftPane.envelop);
      loadCollapsibleSection(object, KEY_REAPER_EXPANDED, this.mainContext.leftPane.reaper);
      loadCollapsibleSection(object, KEY_PALETTE_EXPANDED, this.mainContext.leftPane.palette);
      loadCollapsibleSection(object, KEY_CAMERA_EXPANDED, this.mainContext.leftPane.camera);
      loadCollapsibleSection(object, KEY_FIXTURE_INSPECTOR_EXPANDED, this.mainContext.leftPane.fixtureInspector);
      loadCollapsibleSection(object, KEY_VIEWS_EXPANDED, this.mainContext.leftPane.views);
      loadCollapsibleSection(object, KEY_SOUND_STAGE_EXPANDED, this.mainContext.leftPane.soundStage);
      LXSerializable.Utils.loadBoolean(this.mainContext.bottomTray.mixer.centerPerformanceView, object, KEY_MIXER_CENTERED);
      // getAsJsonObject expects an object under this key; the value save writes always is one.
      if (object.has(KEY_PREVIEW)) {
        this.preview.load(lx, object.getAsJsonObject(KEY_PREVIEW));
      } else {
        LXSerializable.Utils.resetObject(lx, this.preview);
      }
      if (object.has(KEY_PREVIEW_AUX)) {
        this.previewAux.load(lx, object.getAsJsonObject(KEY_PREVIEW_AUX));
      } else {
        LXSerializable.Utils.resetObject(lx, this.previewAux);
      }
    }

  }

}
