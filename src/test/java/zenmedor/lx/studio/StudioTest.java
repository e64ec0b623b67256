/*
 * Drives the headless studio through its UI as a user would and checks the results. It covers
 * startup layout, command and view shortcuts, the computer MIDI keyboard, and pane and preview
 * geometry in perform and clip views and at a second window size. It also covers project UI state
 * round trips, refusal to save or run plugins without a licence, and how controls classes are
 * chosen. The nested classes are small fixtures for the lookup and plugin tests; the box numbers
 * follow from the starting 1280 by 800 window.
 */
package zenmedor.lx.studio;

import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.jar.*;

import org.junit.jupiter.api.Test;

import com.google.gson.*;

import zenmedor.glx.event.*;
import zenmedor.glx.ui.UI2dComponent;
import zenmedor.glx.ui.UI3dContext.MouseMode;
import zenmedor.glx.ui.component.UIButton;
import zenmedor.glx.ui.component.UILabel;
import zenmedor.lx.*;
import zenmedor.lx.LXMappingEngine.Mode;
import zenmedor.lx.effect.BlurEffect;
import zenmedor.lx.effect.LXEffect;
import zenmedor.lx.midi.MidiNote;
import zenmedor.lx.model.LXModel;
import zenmedor.lx.modulator.LXModulator;
import zenmedor.lx.modulator.VariableLFO;
import zenmedor.lx.structure.LXFixture;
import zenmedor.lx.structure.StripFixture;
import zenmedor.lx.studio.ui.*;
import zenmedor.lx.studio.ui.device.UIDeviceControls;
import zenmedor.lx.studio.ui.effect.UIBlurEffect;
import zenmedor.lx.studio.ui.fixture.UIStripFixture;
import zenmedor.lx.studio.ui.fixture.UIFixtureControls;
import zenmedor.lx.studio.ui.modulation.UIModulatorControls;
import zenmedor.lx.studio.ui.modulation.UIVariableLFO;

public class StudioTest extends StudioTestBase {

  /**
   * The command modifier is Meta on macOS and Control elsewhere, so the shortcut tests run on
   * either.
   */
  static final int CMD = System.getProperty("os.name").startsWith("Mac") ? Event.META : CONTROL;

  public static class TestEffect extends LXEffect { public TestEffect(LX lx) { super(lx); } }
  public static class SubEffect extends TestEffect { public SubEffect(LX lx) { super(lx); } }
  /**
   * Implements its own controls interface, so the lookup returns the effect itself.
   */
  public static class SelfEffect extends TestEffect implements UIDeviceControls<SelfEffect> { public SelfEffect(LX lx) { super(lx); } }
  public static class TestModulator extends LXModulator { public TestModulator(LX lx) { super(lx); } }
  public static class SelfModulator extends TestModulator implements UIModulatorControls<SelfModulator> { public SelfModulator(LX lx) { super(lx); } }
  public static class TestFixture extends LXFixture { public TestFixture(LX lx) { super(lx); } public int size() { return 1; } }
  /**
   * Registered for TestEffect exactly; OtherEffectUI targets the same class to test replacement,
   * and AnyEffectUI targets the LXEffect base.
   */
  public static class EffectUI implements UIDeviceControls<TestEffect> {}
  public static class OtherEffectUI implements UIDeviceControls<TestEffect> {}
  public static class AnyEffectUI implements UIDeviceControls<LXEffect> {}
  /**
   * A single class serving all three kinds of controls, registered through addClass.
   */
  public static class AllUI implements UIDeviceControls<SubEffect>, UIModulatorControls<TestModulator>, UIFixtureControls<TestFixture> {}

  public static class TestPlugin implements LXStudio.Plugin {
    /**
     * Counts construction and both callbacks; a value of 0 shows the plugin was never even
     * constructed.
     */
    static int calls = 0;
    public TestPlugin() { calls++; }
    public void initializeUI(LXStudio lx, LXStudio.UI ui) { calls++; }
    public void onUIReady(LXStudio lx, LXStudio.UI ui) { calls++; }
  }

  private LXStudio.UI.MainContext main() {
    // The main context is always the first UI layer.
    return (LXStudio.UI.MainContext) this.ui.getLayers().get(0);
  }

  private static void assertBox(UI2dComponent c, float x, float y, float w, float h) {
    assertArrayEquals(new float[] { x, y, w, h }, new float[] { c.getX(), c.getY(), c.getWidth(), c.getHeight() });
  }

  /** Notes reaching a channel, as "pitch/velocity". */
  private List<String> notes() {
    List<String> notes = new ArrayList<>();
    // Adds a channel with the command key and T first, because the program starts with none and
    // the listener goes on channel 0.
    key('T', 't', CMD);
    // Casts every message that reaches the channel to MidiNote, so only note traffic may arrive.
    this.lx.engine.mixer.channels.get(0).addMidiListener((c, m) -> notes.add(((MidiNote) m).getPitch() + "/" + ((MidiNote) m).getVelocity()));
    return notes;
  }

  private File project(String ui) throws IOException {
    // Writes a project whose only content is the given UI state under externals.ui.
    return Files.writeString(this.home.resolve("p.lxp"), "{\"externals\":{\"ui\":" + ui + "}}").toFile();
  }

  @Test
  public void startShowsTitledWindowWithPanesAndWritesLog() throws IOException {
    LXStudio.UI.MainContext m = main();
    assertEquals("Chromatik", this.lx.flags.windowTitle);
    // The left pane's buttons, in order, are its section tabs.
    assertEquals(List.of("CONTENT", "MODEL", "GLOBAL"), m.leftPane.getChildren().stream()
      .filter(c -> c instanceof UIButton).map(c -> ((UIButton) c).getLabel()).toList());
    for (UI2dComponent c : List.of(m.leftPane, m.rightPane, m.toolbar, this.ui.preview, m.bottomTray, m.bottomTray.mixer, m.helpBar, find(UIRestrictions.class))) {
      // Each component must be visible and also reachable from the UI tree, not merely
      // constructed.
      assertTrue(c.isVisible() && findAll(c.getClass()).contains(c), c.getClass().getName());
    }
    assertTrue(Files.readString(LX.getLogFile().toPath()).contains("Started"));
    // Built-in device, modulator and fixture classes resolve to their own controls.
    assertInstanceOf(UIBlurEffect.class, this.ui.instantiateDeviceControls(new BlurEffect()));
    assertInstanceOf(UIVariableLFO.class, this.ui.instantiateModulatorControls(new VariableLFO(this.lx)));
    assertInstanceOf(UIStripFixture.class, this.ui.instantiateFixtureControls(new StripFixture()));
  }

  @Test
  public void commandShortcutsMapAddChannelPerformAndZoom() {
    // Command+M toggles between MODULATION_SOURCE and OFF, and Command+Shift+M toggles between
    // MIDI and OFF. Starting from OFF, the five presses give the listed modes in turn.
    Mode[] modes = { Mode.MODULATION_SOURCE, Mode.OFF, Mode.MIDI, Mode.OFF, Mode.MIDI };
    int[] mods = { CMD, CMD, CMD | SHIFT, CMD | SHIFT, CMD | SHIFT };
    for (int i = 0; i < modes.length; ++i) {
      key('M', 'm', mods[i]);
      assertEquals(modes[i], this.lx.engine.mapping.getMode());
    }
    this.ui.preview.mouseMode.setValue(MouseMode.ZOOM);
    // Escape clears the mapping mode and also returns the preview from ZOOM to VIEW.
    key(KeyEvent.VK_ESCAPE, (char) 27, 0);
    assertEquals(Mode.OFF, this.lx.engine.mapping.getMode());
    assertEquals(MouseMode.VIEW, this.ui.preview.mouseMode.getEnum());
    key('T', 't', CMD);
    key('P', 'p', CMD);
    key('K', 'k', CMD);
    // One command+T added exactly one channel.
    assertEquals(1, this.lx.engine.mixer.channels.size());
    assertTrue(this.lx.engine.performanceMode.isOn() && this.lx.engine.midi.computerKeyboardEnabled.isOn());
    // Zoom moves in steps of 5 from 100: minus gives 95, equals gives 100 and then 105, and 0
    // resets to 100.
    int[] zoom = { 95, 100, 105, 100 };
    char[] keys = { '-', '=', '=', '0' };
    for (int i = 0; i < keys.length; ++i) {
      key(keys[i], keys[i], CMD);
      assertEquals(zoom[i], this.lx.preferences.uiZoom.getValuei());
    }
    key(',', ',', CMD);
    assertInstanceOf(UIPreferences.class, this.ui.getContextOverlay());
  }

  @Test
  public void viewShortcutsTogglePreviewCamerasMixerAndPanes() {
    key('G', 'g', CMD | SHIFT);
    key('A', 'a', CMD | SHIFT);
    key('F', 'f', CMD | SHIFT);
    // Alt+Shift+3 turns on the third cue (index 2) and focuses camera 2.
    key('3', '#', ALT | SHIFT);
    assertFalse(this.ui.preview.grid.visible.isOn());
    assertTrue(this.ui.preview.axes.visible.isOn() && this.ui.preview.cue[2].active.isOn());
    assertEquals(MouseMode.PAN, this.ui.preview.mouseMode.getEnum());
    assertEquals(2, this.ui.preview.focusCamera.getValuei());
    key(',', '<', SHIFT);
    key('.', '>', SHIFT);
    assertTrue(this.lx.engine.mixer.viewCondensed.isOn() && this.lx.engine.clips.clipViewExpanded.isOn());
    // Two presses of comma leave the left pane on GLOBAL; period then slash leave it on CONTENT,
    // with the right pane on MIDI.
    key(',', ',', 0);
    key(',', ',', 0);
    assertEquals(UILeftPane.GLOBAL, this.ui.leftPane.getActiveSection());
    key('.', '.', 0);
    key('/', '/', 0);
    assertEquals(UILeftPane.CONTENT, this.ui.leftPane.getActiveSection());
    assertEquals(UIRightPane.MIDI, main().rightPane.getActiveSection());
  }

  @Test
  public void f5ReloadsContentAndWithCommandTheStructure() throws IOException {
    // A one-element array lets the anonymous listener count model changes.
    int[] models = { 0 };
    this.lx.addListener(new LX.Listener() {
      public void modelChanged(LX lx, LXModel model) { models[0]++; }
    });
    // An empty fixture file in the fixtures folder is enough for the registry to list a Box type.
    Files.writeString(Files.createDirectories(this.home.resolve("Chromatik/Fixtures")).resolve("Box.lxf"), "{}");
    key(KeyEvent.VK_F5, (char) 0, 0);
    assertEquals("Box", this.lx.registry.jsonFixtures.get(0).type);
    // Plain F5 rescans content without rebuilding the model; F5 with the command key also rebuilds
    // the model once.
    assertEquals(0, models[0]);
    key(KeyEvent.VK_F5, (char) 0, CMD);
    assertEquals(1, models[0]);
  }

  @Test
  public void computerKeyboardPlaysNotesAndShowsOctaveAndVelocity() {
    List<String> notes = notes();
    // The keyboard is still off at this point, so this press sends nothing and the list starts
    // with the next A.
    key('A');
    key('K', 'k', CMD);
    // At the starting octave, A sounds 48 at velocity 96, and its release is sent as velocity 0.
    key('A');
    // Raising the octave shifts the range by 12, to 60 through 74, so S later sounds 62 at the
    // raised velocity of 112.
    key('X');
    assertEquals("Computer MIDI Keyboard: Current octave C4 to D5 (60-74)", this.ui.contextualHelpText.getString());
    key('V');
    assertEquals("Computer MIDI Keyboard: Current velocity 112", this.ui.contextualHelpText.getString());
    key('S');
    assertEquals(List.of("48/96", "48/0", "62/112", "62/0"), notes);
  }

  /** Octaves stop at 0 and 10; a note past 127 is dropped, not clamped, and its release sends nothing. */
  @Test
  public void computerKeyboardDropsOutOfRangeNotesAndUnmappedKeys() {
    List<String> notes = notes();
    key('K', 'k', CMD);
    // Six z presses hit octave 0, so A sounds 0; the twelve x presses that follow stop at octave
    // 10.
    type("zzzzzza");
    // Of g, y and q only one sounds a note, 127; the other two, the bare press and the command+G
    // that follow all send nothing.
    type("xxxxxxxxxxxxgyq");
    this.ui.dispatch(new KeyEvent(KeyEvent.Action.PRESS, 'G', 'g', 0, true));
    key('G', 'g', CMD);
    assertEquals(10, this.lx.engine.midi.computerKeyboardOctave.getValuei());
    assertEquals(List.of("0/96", "0/0", "127/96", "127/0"), notes);
  }

  @Test
  public void performButtonSplitsPreviewAndInsetsTray() {
    LXStudio.UI.MainContext m = main();
    // Finds the button by its parameter, because the label is only asserted after the click.
    UIButton perform = findAll(UIButton.class).stream().filter(b -> b.getParameter() == this.lx.engine.performanceMode).findFirst().get();
    click(perform);
    assertEquals("Perform", perform.getLabel());
    assertFalse(m.leftPane.isVisible() || m.rightPane.isVisible());
    assertTrue(m.leftPerformance.isVisible() && m.rightPerformance.isVisible() && m.performanceAudio.isVisible() && m.performancePalette.isVisible());
    // In perform mode the tray is inset 200 on each side (200 + 880 + 200 = 1280). The preview
    // splits at x 640 into two halves 432 wide, and their 864 total is the restrictions width.
    assertBox(m.bottomTray, 200, 584, 880, 196);
    assertBox(this.ui.preview, 208, 36, 432, 548);
    assertBox(this.ui.previewAux, 640, 36, 432, 548);
    assertEquals(864, find(UIRestrictions.class).getWidth());
    key('P', 'p', CMD);
    assertTrue(m.leftPane.isVisible() && !this.ui.previewAux.isVisible());
    assertBox(m.bottomTray, 0, 584, 1280, 196);
    // Out of perform mode, the preview spans from the 208 wide left pane to the 244 wide right
    // pane: 1280 - 208 - 244 = 828.
    assertBox(this.ui.preview, 208, 36, 828, 548);
  }

  @Test
  public void clipViewHelpBarAndWindowSizeMoveTrayPanesAndPreview() {
    LXStudio.UI.MainContext m = main();
    key('.', '>', SHIFT);
    // The expanded clip view gives a tray 327 high ending at 780. The panes and preview fill the
    // 417 between y 36 and y 453.
    assertBox(m.bottomTray, 0, 453, 1280, 327);
    assertEquals(417, m.leftPane.getHeight());
    assertEquals(417, this.ui.preview.getHeight());
    key('/', '?', SHIFT);
    assertFalse(m.helpBar.isVisible());
    // Hiding the 20 high help bar moves the tray down by 20 and gives that height to the panes and
    // preview.
    assertBox(m.bottomTray, 0, 473, 1280, 327);
    assertEquals(437, m.rightPane.getHeight());
    assertEquals(437, this.ui.preview.getHeight());
    key('/', '?', SHIFT);
    key('.', '>', SHIFT);
    this.lx.setWindowSize(1920, 1080);
    // At 1920 by 1080 the right pane sits at 1920 - 244 = 1676, the panes run from 36 to 864, and
    // the preview is 1676 - 208 = 1468 wide.
    assertBox(m.rightPane, 1676, 36, 244, 828);
    // The help bar is inset 8 on each side (1920 - 16 = 1904) and sits at 1080 - 20.
    assertBox(m.helpBar, 8, 1060, 1904, 20);
    assertBox(m.bottomTray, 0, 864, 1920, 196);
    assertBox(this.ui.preview, 208, 36, 1468, 828);
    assertEquals(1468, find(UIRestrictions.class).getWidth());
  }

  @Test
  public void projectUiStateIsRestoredAndSavingUnlicensedIsRefused() throws IOException {
    LXStudio.UI.MainContext m = main();
    // The project state has no entry for the auxiliary preview, so opening the project resets this
    // 30 to 0.
    this.ui.previewAux.theta.setValue(30);
    String state = "{\"leftPaneActiveSection\":2,\"audioExpanded\":false,\"cameraExpanded\":false,\"mixerCentered\":true,"
      + "\"preview\":{\"theta\":45.0,\"grid\":false,\"cues\":[{\"active\":true,\"theta\":10.0}]}}";
    this.lx.openProject(project(state));
    assertEquals(UILeftPane.GLOBAL, m.leftPane.getActiveSection());
    assertTrue(m.leftPane.isVisible() && m.bottomTray.isVisible() && this.ui.preview.isVisible());
    assertFalse(m.leftPane.audio.isExpanded() || m.leftPane.camera.isExpanded());
    assertTrue(m.leftPane.envelop.isExpanded() && m.bottomTray.mixer.centerPerformanceView.isOn());
    assertEquals(45, this.ui.preview.theta.getValue());
    assertFalse(this.ui.preview.grid.visible.isOn());
    assertTrue(this.ui.preview.cue[0].active.isOn());
    assertEquals(0, this.ui.previewAux.theta.getValue());
    // Serializes the UI back out to compare it with the state that was loaded.
    JsonObject saved = LXSerializable.Utils.toObject(this.lx, this.ui), loaded = JsonParser.parseString(state).getAsJsonObject();
    for (String key : List.of("leftPaneActiveSection", "audioExpanded", "cameraExpanded", "mixerCentered")) {
      assertEquals(loaded.get(key), saved.get(key), key);
    }
    assertEquals(45, saved.getAsJsonObject("preview").get("theta").getAsDouble());
    assertEquals(10, saved.getAsJsonObject("preview").getAsJsonArray("cues").get(0).getAsJsonObject().get("theta").getAsDouble());
    // A second project naming only the section puts the preview angle and cue back to 0 and off.
    File file = project("{\"leftPaneActiveSection\":0}");
    this.lx.openProject(file);
    assertFalse(m.leftPane.audio.isExpanded());
    assertEquals(0, this.ui.preview.theta.getValue());
    assertFalse(this.ui.preview.cue[0].active.isOn());
    key(KeyEvent.VK_S, 's', CMD);
    // Saving without a licence leaves the file exactly as written and shows a notice instead.
    assertEquals("{\"externals\":{\"ui\":{\"leftPaneActiveSection\":0}}}", Files.readString(file.toPath()));
    assertTrue(find(this.ui.getContextOverlay(), UILabel.class).getLabel().startsWith("Saving projects is not permitted"));
  }

  @Test
  public void controlsAreChosenByExactClassThenLastMatchingSuperclass() {
    TestEffect effect = new TestEffect(this.lx);
    // With nothing registered, effects and fixtures get default controls, while a modulator gets
    // the Missing ones.
    assertInstanceOf(UIDeviceControls.Default.class, this.ui.instantiateDeviceControls(effect));
    assertInstanceOf(UIModulatorControls.Missing.class, this.ui.instantiateModulatorControls(new TestModulator(this.lx)));
    assertInstanceOf(UIFixtureControls.Default.class, this.ui.instantiateFixtureControls(new TestFixture(this.lx)));
    ((LXStudio.Registry) this.lx.registry).addUIDeviceControls(EffectUI.class).addUIDeviceControls(AnyEffectUI.class);
    assertInstanceOf(EffectUI.class, this.ui.instantiateDeviceControls(effect));
    // SubEffect has no exact match, so among the registered superclass matches the last one added
    // wins. That is AnyEffectUI for LXEffect, not EffectUI for TestEffect.
    assertInstanceOf(AnyEffectUI.class, this.ui.instantiateDeviceControls(new SubEffect(this.lx)));
    SelfEffect selfEffect = new SelfEffect(this.lx);
    SelfModulator selfModulator = new SelfModulator(this.lx);
    assertSame(selfEffect, this.ui.instantiateDeviceControls(selfEffect));
    assertSame(selfModulator, this.ui.instantiateModulatorControls(selfModulator));
  }

  /** A project naming classes that can't be loaded shows each device and modulator with a notice. */
  @Test
  public void missingClassesInAProjectShowPlaceholders() throws IOException {
    String gone = "{\"class\":\"demo.Gone\",\"parameters\":{\"label\":\"Lost\"}}";
    // The pattern and the effect share one unloadable class, and the modulator names another.
    this.lx.openProject(Files.writeString(this.home.resolve("gone.lxp"), "{\"engine\":{\"mixer\":{\"channels\":[{\"patterns\":[" + gone
      + "],\"effects\":[" + gone + "]}]},\"modulation\":{\"modulators\":[{\"class\":\"demo.Other\"}]}}}").toFile());
    // Focusing the channel builds its device controls, which is where the two device notices
    // appear.
    this.lx.engine.mixer.setFocusedChannel(this.lx.engine.mixer.channels.get(0));
    List<String> notices = findAll(UILabel.class).stream().map(UILabel::getLabel).filter(l -> l.contains("could not be loaded")).toList();
    // The order follows the UI tree walk, which reaches the modulator before the channel's
    // devices.
    assertEquals(List.of("The class of this modulator could not be loaded: demo.Other",
      "The class of this device could not be loaded: demo.Gone", "The class of this device could not be loaded: demo.Gone"), notices);
  }

  @Test
  public void controlsAreReplacedRemovedAndAddedFromPackageClasses() {
    LXStudio.Registry registry = (LXStudio.Registry) this.lx.registry;
    TestEffect effect = new TestEffect(this.lx);
    registry.addUIDeviceControls(EffectUI.class).addUIDeviceControls(OtherEffectUI.class);
    // A second registration for the same class replaces the first.
    assertInstanceOf(OtherEffectUI.class, this.ui.instantiateDeviceControls(effect));
    registry.removeUIDeviceControls(OtherEffectUI.class);
    // Removing the replacement does not bring EffectUI back; since it is no longer registered,
    // removing it throws.
    assertInstanceOf(UIDeviceControls.Default.class, this.ui.instantiateDeviceControls(effect));
    assertThrows(IllegalStateException.class, () -> registry.removeUIDeviceControls(EffectUI.class));
    // Removing controls that were never registered throws as well.
    assertThrows(IllegalStateException.class, () -> registry.removeUIModulatorControls(AllUI.class));
    assertThrows(IllegalStateException.class, () -> registry.removeUIFixtureControls(AllUI.class));
    // addClass registers the class for each kind of controls interface it implements.
    registry.addClass(AllUI.class);
    assertInstanceOf(AllUI.class, this.ui.instantiateDeviceControls(new SubEffect(this.lx)));
    assertInstanceOf(AllUI.class, this.ui.instantiateModulatorControls(new TestModulator(this.lx)));
    assertInstanceOf(AllUI.class, this.ui.instantiateFixtureControls(new TestFixture(this.lx)));
  }

  @Test
  public void unlicensedPackagePluginIsNotRun() throws IOException {
    Path jar = Files.createDirectories(this.home.resolve("Chromatik/Packages")).resolve("plugin.jar");
    // Copies the compiled TestPlugin class into a jar in the packages folder.
    String name = TestPlugin.class.getName().replace('.', '/') + ".class";
    try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(jar));
        InputStream in = TestPlugin.class.getResourceAsStream("/" + name)) {
      out.putNextEntry(new JarEntry(name));
      in.transferTo(out);
    }
    // Builds a fresh program so the packages folder is scanned at start.
    Chromatik started = start();
    // The package and its class are found, but without a licence no plugin is registered or
    // constructed.
    assertEquals(List.of(List.of(TestPlugin.class)), List.copyOf(started.registry.packages.values()));
    assertTrue(started.registry.plugins.isEmpty());
    assertEquals(0, TestPlugin.calls);
  }
}
