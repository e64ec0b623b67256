/*
 * Drives the studio UI through real clicks, keys and mouse events to check how patterns and
 * effects are added, shown, moved, reloaded and deleted. Each test builds its channel through a
 * helper that performs the add-channel command and reads back the mixer's last channel. The tests
 * then work through the shared content picker on the UI and through the effect devices in the
 * device row. The private helpers find the "+" button, the visible picker labels and the effect
 * devices. They also send a press, drag and release at a fixed point inside a device.
 */
package zenmedor.lx.studio.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import zenmedor.glx.event.Event;
import zenmedor.glx.event.KeyEvent;
import zenmedor.glx.event.MouseEvent;
import zenmedor.glx.ui.UI2dComponent;
import zenmedor.glx.ui.UI2dContainer;
import zenmedor.glx.ui.component.UIButton;
import zenmedor.glx.ui.component.UIItemList;
import zenmedor.lx.command.LXCommand;
import zenmedor.lx.effect.BlurEffect;
import zenmedor.lx.effect.InvertEffect;
import zenmedor.lx.effect.LXEffect;
import zenmedor.lx.mixer.LXChannel;
import zenmedor.lx.pattern.LXPattern;
import zenmedor.lx.pattern.NoisePattern;
import zenmedor.lx.pattern.SolidPattern;
import zenmedor.lx.studio.StudioTestBase;
import zenmedor.lx.studio.ui.device.UIEffectDevice;
import zenmedor.lx.studio.ui.device.UIPresetDevice;
import zenmedor.lx.studio.ui.mixer.UIMixer;

public class DevicesTest extends StudioTestBase {

  /**
   * Goes through the command system, as the UI does, and casts the mixer's last channel, which
   * this command has just appended.
   */
  private LXChannel channel() {
    lx.command.perform(new LXCommand.Mixer.AddChannel());
    return (LXChannel) lx.engine.mixer.getLastChannel();
  }

  /**
   * The tray's "+" is found by its description text, so changing that description breaks every
   * test that uses this helper.
   */
  private UIButton plus() {
    return described("Add a pattern or effect to the focused channel or bus");
  }

  /**
   * Only visible items count, so the result reflects the picker's current text filter.
   */
  private List<String> labels(UIContentPicker.UIContentList list) {
    return list.getVisibleItems().stream().map(UIItemList.Item::getLabel).toList();
  }

  @Test
  void pickerFromTheTrayAddsToTheFocusedChannelOrBus() {
    LXChannel channel = channel();
    UIContentPicker picker = ui.contentPicker;
    // Clicking "+" opens the shared picker as the context overlay, with the pattern list shown
    // because the target is a channel.
    click(plus());
    assertSame(picker, ui.getContextOverlay());
    assertTrue(picker.patternList.isVisible());
    type("noi");
    // After filtering, the pattern list shows the "Other" label followed by "Noise", and no effect
    // matches, so the effect list is empty.
    assertEquals(List.of("Other", "Noise"), labels(picker.patternList));
    assertEquals(List.of(), labels(picker.effectList));
    // After two presses of Enter, a NoisePattern sits at index 0 of the channel's patterns, and a
    // preset device is shown for it.
    key(KeyEvent.VK_ENTER, '\n', 0);
    key(KeyEvent.VK_ENTER, '\n', 0);
    assertInstanceOf(NoisePattern.class, channel.patterns.get(0));
    assertTrue(findAll(UIPresetDevice.class).stream().anyMatch(d -> d.getDevice() == channel.patterns.get(0)));

    key(KeyEvent.VK_ESCAPE, (char) 27, 0);
    // The press below lands 40 px into the effect list, on the item at index 2, so that label
    // should become the new effect's label.
    String second = labels(picker.effectList).get(2);
    float x = picker.effectList.getAbsoluteX() + 20, y = picker.effectList.getAbsoluteY() + 40;
    ui.dispatch(new MouseEvent(MouseEvent.Action.PRESS, x, y, 0, 0, 2, 0));
    assertEquals(second, channel.effects.get(0).getLabel());
    assertTrue(findAll(UIEffectDevice.class).stream().anyMatch(d -> d.getDevice() == channel.effects.get(0)));

    key(KeyEvent.VK_ESCAPE, (char) 27, 0);
    // Clicking the master strip moves focus to the master bus, so the next "+" targets a bus and
    // hides the pattern list.
    click(find(UIMixer.class).masterStrip.controls);
    click(plus());
    assertFalse(picker.patternList.isVisible());
    key(KeyEvent.VK_ENTER, '\n', 0);
    // With no filter typed, Enter adds whichever effect item has focus to the master bus.
    assertEquals(picker.effectList.getFocusedItem().getLabel(), lx.engine.mixer.masterBus.effects.get(0).getLabel());
  }

  /**
   * Throws NoSuchElementException if no visible item has this exact label, so label typos fail the
   * test loudly.
   */
  private void activate(UIContentPicker.UIContentList list, String label) {
    list.getVisibleItems().stream().filter(i -> i.getLabel().equals(label)).findFirst().get().onActivate();
  }

  @Test
  void contentPickerTargetRules() {
    LXChannel channel = channel();
    lx.command.perform(new LXCommand.Channel.AddPattern(channel, NoisePattern.class));
    LXPattern pattern = channel.patterns.get(0);
    UIContentPicker picker = ui.contentPicker;

    // A channel target shows both lists, and each activation adds to that channel: Solid after the
    // existing Noise, and Blur as the first effect.
    picker.setTarget(channel, false);
    assertTrue(picker.patternList.isVisible());
    assertEquals(418, picker.getWidth());
    activate(picker.patternList, "Solid");
    activate(picker.effectList, "Blur");
    assertInstanceOf(SolidPattern.class, channel.patterns.get(1));
    assertInstanceOf(BlurEffect.class, channel.effects.get(0));

    // A pattern target hides the pattern list and narrows the picker. Activating "Solid" then adds
    // nothing, so the channel keeps 2 patterns, and Invert goes onto the pattern's own effects.
    picker.setTarget(pattern, false);
    assertFalse(picker.patternList.isVisible());
    assertEquals(212, picker.getWidth());
    assertEquals(6, picker.effectList.getX());
    activate(picker.patternList, "Solid");
    activate(picker.effectList, "Invert");
    assertEquals(2, channel.patterns.size());
    assertInstanceOf(InvertEffect.class, pattern.effects.get(0));

    // No target, or neither a bus nor a pattern: nothing is added, the layout stays
    picker.setTarget(null, false);
    activate(picker.effectList, "Invert");
    picker.setTarget(pattern.effects.get(0), false);
    activate(picker.effectList, "Invert");
    assertEquals(1, pattern.effects.size());
    assertEquals(212, picker.getWidth());
    // Activating items with no usable target must not record an engine error.
    assertNull(lx.getLastError());
    // With the second argument true, the pattern list stays hidden even for a channel target.
    picker.setTarget(channel, true);
    assertFalse(picker.patternList.isVisible());

    // Opened above its source, kept inside the window
    UIButton source = (UIButton) new UIButton(ui.getWidth() - 20, 100, 10, 10).addToContainer((UI2dContainer) ui.getLayers().get(0));
    picker.show(ui, source, channel, Event.NONE);
    // The source sits at y 100 near the right edge, so the picker is 95 high and its right edge is
    // clamped 4 px inside the window.
    assertEquals(95, picker.getHeight());
    assertEquals(ui.getWidth() - 4, picker.getAbsoluteX() + picker.getWidth());
    // At y 500 there is room above, so the height is capped at MAX_HEIGHT and the picker's bottom
    // sits at the source's top, 500.
    source.setY(500);
    picker.show(ui, source, channel, Event.NONE);
    assertEquals(UIContentPicker.MAX_HEIGHT, picker.getHeight());
    assertEquals(500 - UIContentPicker.MAX_HEIGHT, picker.getAbsoluteY());
  }

  /** Effects added through a pattern's "+" show beside it, and move, reload and go within its effects. */
  @Test
  void patternEffectsAddedFromTheTrayStayWithThePattern() {
    LXChannel channel = channel();
    lx.command.perform(new LXCommand.Channel.AddPattern(channel, NoisePattern.class));
    LXPattern pattern = channel.patterns.get(0);
    // Each pass opens the pattern's own "+", which never shows the pattern list. It filters, then
    // sends the same key sequence, which adds the single matching effect to the pattern.
    for (String filter : new String[] { "blur", "invert" }) {
      click(described("Add an effect to this pattern"));
      assertFalse(ui.contentPicker.patternList.isVisible());
      type(filter);
      keys(257, 257, 256, 256);
    }
    LXEffect blur = pattern.effects.get(0), invert = pattern.effects.get(1);
    assertInstanceOf(InvertEffect.class, invert);
    assertTrue(channel.effects.isEmpty());
    // The preset device's parent row holds the pattern's effect devices in its child at index 1,
    // in the same order as pattern.effects.
    List<UI2dComponent> row = find(UIPresetDevice.class).getContainer().getChildren();
    assertEquals(List.of(blur, invert), findAll(row.get(1), UIEffectDevice.class).stream().map(UIPresetDevice::getDevice).toList());

    // A press with no drag focuses the first effect device, and Enter then toggles blur's enabled
    // off.
    press(device(0), 0);
    key(KeyEvent.VK_ENTER, '\n', 0);
    assertFalse(blur.enabled.isOn());
    // The first Ctrl-Right moves blur after invert. The second finds blur already last and changes
    // nothing.
    key(KeyEvent.VK_RIGHT, (char) 0, CONTROL);
    key(KeyEvent.VK_RIGHT, (char) 0, CONTROL);
    assertEquals(List.of(invert, blur), pattern.effects);
    // Dragging the second device to the first device's x moves blur back ahead of invert.
    press(device(1), device(0).getX() - device(1).getX());
    assertEquals(List.of(blur, invert), pattern.effects);
    press(device(0), 0);
    // Ctrl-Shift-R replaces the focused effect with a new instance at the same index.
    key('R', 'R', CONTROL | SHIFT);
    assertNotSame(blur, pattern.effects.get(0));
    press(device(0), 0);
    key(KeyEvent.VK_DELETE, (char) 0, 0);
    assertEquals(List.of(invert), pattern.effects);
    // The deleted effect's device is gone from the whole UI, not just from the pattern's list.
    assertEquals(List.of(invert), findAll(UIEffectDevice.class).stream().map(UIPresetDevice::getDevice).toList());
  }

  /**
   * Index follows findAll's order of the effect devices, which the assertions rely on matching the
   * effects list.
   */
  private UIEffectDevice device(int index) {
    return findAll(UIEffectDevice.class).get(index);
  }

  /**
   * Presses 18 px right and 10 px down inside the device, drags by dx, and releases. With dx 0
   * this is a plain click that focuses the device.
   */
  private void press(UIEffectDevice d, float dx) {
    float x = d.getAbsoluteX() + 18, y = d.getAbsoluteY() + 10;
    ui.dispatch(new MouseEvent(MouseEvent.Action.PRESS, x, y));
    ui.dispatch(new MouseEvent(MouseEvent.Action.DRAG, x + dx, y));
    ui.dispatch(new MouseEvent(MouseEvent.Action.RELEASE, x + dx, y));
  }

  @Test
  void effectDeviceKeysAndDrag() {
    LXChannel channel = channel();
    lx.command.perform(new LXCommand.Channel.AddPattern(channel, NoisePattern.class));
    lx.command.perform(new LXCommand.Channel.AddEffect(channel, BlurEffect.class));
    lx.command.perform(new LXCommand.Channel.AddEffect(channel, InvertEffect.class));
    LXEffect blur = channel.effects.get(0), invert = channel.effects.get(1);
    press(device(0), 0);
    assertSame(device(0), ui.getFocus());
    key(KeyEvent.VK_ENTER, '\n', 0);
    assertFalse(blur.enabled.isOn());
    key(KeyEvent.VK_RIGHT, (char) 0, CONTROL);
    assertEquals(List.of(invert, blur), channel.effects);
    key(KeyEvent.VK_LEFT, (char) 0, CONTROL);
    assertEquals(List.of(blur, invert), channel.effects);
    // Copy then paste appends a new BlurEffect at index 2 of [blur, invert].
    key('C', 'c', CONTROL);
    key('V', 'v', CONTROL);
    assertInstanceOf(BlurEffect.class, channel.effects.get(2));
    // The Duplicate context action on the first device appends another blur at index 3.
    device(0).getContextActions().stream().filter(a -> a.getLabel().equals("Duplicate")).findFirst().get().onContextAction(ui);
    assertInstanceOf(BlurEffect.class, channel.effects.get(3));
    // Focus stays on the first device, so Delete removes the original blur, and invert moves to
    // index 0 of the remaining 3.
    key(KeyEvent.VK_DELETE, (char) 0, 0);
    assertEquals(3, channel.effects.size());
    assertSame(invert, channel.effects.get(0));

    press(device(0), 0);
    key('R', 'R', CONTROL | SHIFT);
    assertNotSame(invert, channel.effects.get(0));
    assertInstanceOf(InvertEffect.class, channel.effects.get(0));
    assertSame(channel.effects.get(0), device(0).getDevice());

    LXEffect first = channel.effects.get(0);
    // Dragging the first device to the third device's x moves that effect to index 2.
    press(device(0), device(2).getX() - device(0).getX());
    assertSame(first, channel.effects.get(2));
    LXEffect second = channel.effects.get(1);
    // Dropping an effect at the pattern device's x leaves it at index 1, so effects are not moved
    // in front of the pattern.
    press(device(1), find(UIPresetDevice.class).getX() - device(1).getX());
    assertSame(second, channel.effects.get(1));
  }
}
