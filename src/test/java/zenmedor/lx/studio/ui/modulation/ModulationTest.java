/*
 * Tests the modulation UI through clicks and keys: device and global modulator panels, mapping by
 * clicks, modulation lists, reordering, DMX and MIDI panels, and the focused-pattern pager. Knobs
 * is a test pattern that exposes n bounded knobs as its remote controls. The channel helper plays
 * such a pattern in a new channel. pick opens a "+" by its description, filters the picker, and
 * returns the last modulator in the given engine. pixel paints the UI and samples the centre
 * colour of a component, which lets colour changes be checked.
 */
package zenmedor.lx.studio.ui.modulation;

import static org.junit.jupiter.api.Assertions.*;
import static zenmedor.glx.event.MouseEvent.Action.*;

import java.awt.image.BufferedImage;
import java.util.List;

import org.junit.jupiter.api.Test;

import zenmedor.glx.ui.UI2dComponent;
import zenmedor.glx.ui.component.*;
import zenmedor.lx.LX;
import zenmedor.lx.LXMappingEngine;
import zenmedor.lx.dmx.*;
import zenmedor.lx.mixer.LXChannel;
import zenmedor.lx.modulation.*;
import zenmedor.lx.modulator.*;
import zenmedor.lx.parameter.*;
import zenmedor.lx.pattern.LXPattern;
import zenmedor.lx.studio.StudioTestBase;

public class ModulationTest extends StudioTestBase {

  /**
   * These are the description texts of the device and global "+" buttons, which the pick helper
   * clicks.
   */
  static final String DEVICE = "Add a modulator to this device", GLOBAL = "Add a global modulator";

  /** A pattern whose remote controls are n knobs, K0 to Kn-1. */
  static class Knobs extends LXPattern {
    /**
     * The same array is returned as the remote controls, so the knob order is K0 to Kn-1.
     */
    final BoundedParameter[] k;

    Knobs(LX lx, int n) {
      super(lx);
      k = new BoundedParameter[n];
      for (int i = 0; i < n; ++i) {
        // Each knob is stored under the path "k" followed by its index, and labelled "K" followed
        // by that index.
        addParameter("k" + i, k[i] = new BoundedParameter("K" + i, 0));
      }
    }

    @Override
    public LXListenableNormalizedParameter[] getRemoteControls() {
      return k;
    }
  }

  /** A new channel (Cmd-T) playing a pattern of n knobs. */
  private Knobs channel(int n) {
    key('T', 't', CONTROL);
    Knobs p = new Knobs(lx, n);
    ((LXChannel) lx.engine.mixer.getFocusedChannel()).addPattern(p);
    return p;
  }

  /** Adds the first modulator the filter leaves in the picker of the "+" so described. */
  private <T> T pick(String plus, String filter, LXModulationEngine engine) {
    click(described(plus));
    type(filter);
    keys(257, 257, 256, 256);
    // The unchecked cast to T fails only at the caller's assignment if the filter added another
    // kind of modulator.
    return (T) engine.modulators.get(engine.modulators.size() - 1);
  }

  /** The colour drawn at the middle of c. */
  private int pixel(UI2dComponent c) {
    // The image is a fixed 1280x800, so sampled components must lie within that area.
    BufferedImage image = new BufferedImage(1280, 800, BufferedImage.TYPE_INT_ARGB);
    ui.paint(image.createGraphics(), 1);
    return image.getRGB((int) (c.getAbsoluteX() + c.getWidth() / 2), (int) (c.getAbsoluteY() + c.getHeight() / 2));
  }

  @Test
  public void deviceModulatorHeaderButtonsAndCrashView() {
    LXModulationEngine engine = channel(1).getModulationEngine();
    VariableLFO lfo = pick(DEVICE, "variable", engine);
    UIDeviceModulator panel = find(UIDeviceModulator.class);
    List<UIButton> buttons = findAll(panel, UIButton.class);
    // The first header button stops the LFO. The later clicks on the second and third buttons
    // leave it running and not looping.
    click(buttons.get(0));
    assertFalse(lfo.running.isOn());
    click(buttons.get(1));
    click(buttons.get(1));
    click(buttons.get(2));
    assertTrue(lfo.running.isOn() && !lfo.looping.isOn());
    click(find(panel, UIMappingButton.Parameter.class));
    assertSame(lfo, lx.engine.mapping.getModulationSource());
    // One click on the colour box sets the modulation colour index to 1.
    click(find(panel, UIDiscreteColorBox.class));
    assertEquals(1, lfo.modulationColor.getValuei());

    MidiNoteTrigger midi = engine.addModulator(new MidiNoteTrigger(lx));
    panel = findAll(UIDeviceModulator.class).get(1);
    // The trigger mapping button of the second panel makes the MIDI trigger's output the mapping
    // source.
    click(find(panel, UIMappingButton.Trigger.class));
    assertSame(midi.triggerOut, lx.engine.mapping.getTriggerSource());
    click(find(panel, UIMidiFilter.class));
    assertFalse(midi.midiFilter.enabled.isOn());

    // This modulator throws on every compute, so one engine frame puts its panel into the crash
    // view with the exception message.
    engine.addModulator(new LXModulator("Boom") {
      @Override
      protected double computeValue(double deltaMs) {
        throw new IllegalStateException("boom");
      }
    });
    lx.engine.frame();
    panel = findAll(UIDeviceModulator.class).get(2);
    assertEquals("This device has crashed with an unexpected error.\nboom", findAll(panel, UILabel.class).get(1).getLabel());
    // The panel's action button copies the stack trace to the clipboard.
    click(find(panel, UIButton.Action.class));
    assertTrue(lx.clipboardString.contains("IllegalStateException: boom"));
  }

  /** The pattern's knob bound to parameter p. */
  private UIKnob knob(LXParameter p) {
    // Throws if no knob on screen is bound to p.
    return findAll(UIKnob.class).stream().filter(k -> k.getParameter() == p).findFirst().get();
  }

  /**
   * Map then a click on a knob, or Cmd-M then a click on a modulator and on a knob, fills the
   * modulation list; one shows at a time, arrows cycle and wrap, Delete removes it.
   */
  @Test
  public void mappingByClicksFillsTheModulationList() {
    Knobs pattern = channel(3);
    LXModulationEngine engine = pattern.getModulationEngine();
    VariableLFO lfo = pick(DEVICE, "variable", engine);
    UIDeviceModulator panel = find(UIDeviceModulator.class);
    click(find(panel, UIMappingButton.Parameter.class));
    // This key press ends mapping, so the click on K1 maps nothing, and only K0 and K2 end up
    // mapped.
    keys(256);
    click(knob(pattern.k[1]));
    click(find(panel, UIMappingButton.Parameter.class));
    click(knob(pattern.k[0]));
    // Ctrl-M, then a click on the panel's own knob, picks the LFO as source. The click on K2 then
    // completes the mapping and turns mapping mode off.
    key('M', 'm', CONTROL);
    click(find(panel, UIKnob.class));
    click(knob(pattern.k[2]));
    assertEquals(LXMappingEngine.Mode.OFF, lx.engine.mapping.getMode());
    assertEquals(List.of(lfo, lfo), engine.modulations.stream().map(m -> m.source).toList());
    UILabel label = find(panel, UIDeviceModulator.UIModulations.UIModulationLabel.class);
    UIButton polarity = findAll(label.getContainer(), UIButton.class).get(0);
    // The newest modulation, K2, is the one shown.
    assertEquals("K2", label.getLabel());
    click(label);
    String seen = "";
    for (int code : new int[] { 265, 265, 264 }) {
      keys(code);
      seen += label.getLabel() + (polarity.isVisible() ? "+ " : " ");
    }
    // The keys step K2, then K0, then K2, then K0, which shows the list wraps both ways. The
    // polarity button stays visible throughout.
    assertEquals("K0+ K2+ K0+ ", seen);
    // Deleting the shown K0 leaves only K2. Deleting again empties the list and hides both the
    // label and the polarity button.
    keys(261);
    assertEquals(List.of(pattern.k[2]), engine.modulations.stream().map(m -> m.target).toList());
    keys(261);
    assertFalse(label.isVisible() || polarity.isVisible());

    engine.addModulator(new MidiNoteTrigger(lx));
    UIDeviceModulator lfoPanel = panel;
    panel = findAll(UIDeviceModulator.class).get(1);
    click(find(panel, UIMappingButton.Trigger.class));
    // A click on the pattern's enabled button makes no modulation, while a click 2 px above the
    // LFO panel's bottom edge maps the trigger to lfo.trigger.
    click(findAll(UIButton.class).stream().filter(b -> b.getParameter() == pattern.enabled).findFirst().get());
    assertTrue(engine.modulations.isEmpty());
    mouse(PRESS, lfoPanel, 2, lfoPanel.getHeight() - 2, 0);
    mouse(RELEASE, lfoPanel, 2, lfoPanel.getHeight() - 2, 0);
    assertSame(lfo.trigger, engine.modulations.get(0).target);
    label = find(panel, UIDeviceModulator.UIModulations.UIModulationLabel.class);
    assertEquals("Trigger", label.getLabel());
    assertTrue(findAll(label.getContainer(), UIButton.class).get(1).isVisible());
  }

  private void drag(UI2dComponent from, float y, UI2dComponent to) {
    // The press is at x 40 and height y within from, and the release is 2 px into to.
    mouse(PRESS, from, 40, y, 0);
    mouse(RELEASE, to, 40, 2, 0);
  }

  /** A drag by the header moves a modulator; not from its controls, nor onto the title. */
  @Test
  public void globalModulatorsShowControlsByTypeAndReorderByTheirHeader() {
    LXModulationEngine engine = lx.engine.modulation;
    VariableLFO lfo = pick(GLOBAL, "variable", engine);
    DmxModulator dmx = pick(GLOBAL, "dmx", engine);
    List<UIGlobalModulator> panels = findAll(UIGlobalModulator.class);
    // Panels were listed before any reorder, so index 0 stays the LFO panel and index 1 the DMX
    // panel.
    assertSame(lfo.period, find(panels.get(0), UIKnob.class).getParameter());
    // A press 30 px down is on the controls and does not reorder. A press 10 px down is on the
    // header and moves DMX first.
    drag(panels.get(1), 30, panels.get(0));
    assertEquals(List.of(lfo, dmx), engine.modulators);
    drag(panels.get(1), 10, panels.get(0));
    assertEquals(List.of(dmx, lfo), engine.modulators);
    // Releasing on the first child of the panels' container leaves the order unchanged.
    drag(panels.get(0), 10, panels.get(1).getContainer().getChildren().get(0));
    assertEquals(List.of(dmx, lfo), engine.modulators);
  }

  @Test
  public void dmxModulatorsShowAddressModeRangeMeterAndColour() {
    DmxModulator dmx = pick(GLOBAL, "dmx", lx.engine.modulation);
    UIGlobalModulator panel = find(UIGlobalModulator.class);
    List<UIIntegerBox> boxes = findAll(panel, UIIntegerBox.class);
    assertEquals(List.of(dmx.universe, dmx.channel, dmx.min, dmx.max), boxes.stream().map(UIIntegerBox::getParameter).toList());
    // Min and max are hidden until the drop menu's second option is chosen.
    assertFalse(boxes.get(2).isVisible() || boxes.get(3).isVisible());
    click(find(panel, UIDropMenu.class));
    click(findAll(ui.getContextOverlay(), UIButton.class).get(1));
    assertTrue(boxes.get(2).isVisible() && boxes.get(3).isVisible());
    UIMeter meter = find(panel, UIMeter.class);
    int primary = ui.theme.primaryColor.get(), empty = pixel(meter);
    // At normalized 1 the meter's centre turns the primary colour, which it was not while empty.
    dmx.setNormalized(1);
    assertNotEquals(primary, empty);
    assertEquals(primary, pixel(meter));

    DmxColorModulator color = pick(DEVICE, "color", channel(0).getModulationEngine());
    List<UI2dComponent> all = findAll(find(UIDeviceModulator.class), UI2dComponent.class);
    // The colour modulator's last component draws the chosen colour.
    color.color.setColor(0xffff0000);
    assertEquals(0xffff0000, pixel(all.get(all.size() - 1)));
  }

  @Test
  public void midiNoteTriggerLightsForKeyboardNotesThatPassItsFilter() {
    pick(GLOBAL, "midi", lx.engine.modulation);
    UIGlobalModulator panel = find(UIGlobalModulator.class);
    UIIndicator light = find(panel, UIIndicator.class);
    int off = pixel(light);
    key('K', 'k', CONTROL);
    // With Ctrl-K pressed, a is a keyboard note that lights the indicator. A 200 ms loop and one
    // engine frame bring it back to its unlit colour.
    key('a');
    assertEquals(ui.theme.primaryColor.get(), pixel(light));
    ui.loop(200);
    lx.engine.frame();
    assertEquals(off, pixel(light));
    // Once the first integer box holds 60, the key a no longer lights the indicator, so its note
    // fails the filter.
    click(find(panel, UIIntegerBox.class));
    type("60");
    keys(257);
    key('a');
    assertEquals(off, pixel(light));
  }

  /** First knob shown x count, after each click of 0: previous page, 1: next page. */
  private String pages(UI2dComponent panel, int... clicks) {
    String pages = "";
    for (int next : clicks) {
      // The last two buttons are the page buttons, so next 0 picks the previous-page button and
      // next 1 picks the next-page button.
      List<UIButton> buttons = findAll(panel, UIButton.class);
      click(buttons.get(buttons.size() - 2 + next));
      List<UIKnob> shown = findAll(panel, UIKnob.class).stream().filter(UIKnob::isVisible).toList();
      pages += shown.get(0).getParameter().getLabel() + "x" + shown.size() + " ";
    }
    return pages;
  }

  /** Pages of 8 stay within bounds, and a newly focused device starts on its first page. */
  @Test
  public void focusedPatternShowsTheFocusedDevicesControlsInPages() {
    pick(GLOBAL, "focused", lx.engine.modulation);
    UIGlobalModulator panel = find(UIGlobalModulator.class);
    assertTrue(findAll(panel, UIKnob.class).isEmpty());
    Knobs pattern = channel(17);
    // With 17 knobs all present, only one page of up to 8 is visible at a time.
    assertEquals(List.of(pattern.k), findAll(panel, UIKnob.class).stream().map(UIKnob::getParameter).toList());
    assertEquals("Channel-1 | " + pattern.getLabel(), find(panel, UIComponentLabel.class).getLabel());
    // With 17 knobs the pages start at K0, K8 and K16 (8, 8 and 1 knobs). Previous on the first
    // page and next on the last page stay put.
    assertEquals("K0x8 K8x8 K16x1 K16x1 K8x8 K0x8 K0x8 K8x8 K16x1 ", pages(panel, 0, 1, 1, 1, 0, 0, 0, 1, 1));
    // A new 17-knob channel takes focus, and its pager starts again at K0.
    channel(17);
    assertEquals("K0x8 K8x8 ", pages(panel, 0, 1));
    channel(0);
    assertTrue(findAll(panel, UILabel.class).stream().anyMatch(l -> "No controls are available".equals(l.getLabel())));
  }
}
