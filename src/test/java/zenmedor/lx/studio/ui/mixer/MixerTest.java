/*
 * Exercises the mixer UI: adding channels, the strip buttons, condensed, clip and perform views,
 * and renaming, moving, grouping and deleting channels by keys, context actions and drags. Each
 * test must call addChannels first, because that is where the shared mixer field is set. The
 * helpers find a channel's strip controls by mixer index. A line of labels, with a dot before each
 * grouped channel, serves as the compact state that the assertions compare against.
 */
package zenmedor.lx.studio.ui.mixer;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import zenmedor.glx.event.KeyEvent;
import zenmedor.glx.event.MouseEvent;
import zenmedor.glx.ui.UI2dComponent;
import zenmedor.glx.ui.UIContextActions;
import zenmedor.glx.ui.component.UILabel;
import zenmedor.lx.command.LXCommand;
import zenmedor.lx.midi.MidiNoteOn;
import zenmedor.lx.mixer.LXAbstractChannel;
import zenmedor.lx.mixer.LXChannel;
import zenmedor.lx.pattern.SolidPattern;
import zenmedor.lx.studio.StudioTestBase;

public class MixerTest extends StudioTestBase {

  private UIMixer mixer;

  /**
   * Goes from the channel at this mixer index to its strip through the mixer's channelStrips map.
   * The cast fails if that strip's controls are of another kind.
   */
  private UIAbstractChannelStripControls controls(int index) {
    return (UIAbstractChannelStripControls) this.mixer.channelStrips.get(lx.engine.mixer.channels.get(index)).controls;
  }

  /**
   * For example, channels A, a group and its child B give "A Group-1 .B".
   */
  private String names() {
    return lx.engine.mixer.channels.stream().map(c -> (c.isInGroup() ? "." : "") + c.getLabel()).collect(Collectors.joining(" "));
  }

  /**
   * Also sets the mixer field, so every test calls this first, even with no names.
   */
  private void addChannels(String... names) {
    this.mixer = find(UIMixer.class);
    for (String name : names) {
      lx.command.perform(new LXCommand.Mixer.AddChannel());
      lx.engine.mixer.getLastChannel().label.setValue(name);
    }
  }

  /**
   * Presses and releases 5 px inside the channel name. The modifiers decide between a single
   * selection and adding to the selection.
   */
  private void select(int index, int modifiers) {
    UI2dComponent name = controls(index).channelName;
    float x = name.getAbsoluteX() + 5, y = name.getAbsoluteY() + 5;
    ui.dispatch(new MouseEvent(MouseEvent.Action.PRESS, x, y, 0, modifiers));
    ui.dispatch(new MouseEvent(MouseEvent.Action.RELEASE, x, y, 0, modifiers));
  }

  private void action(UIContextActions c, String label) {
    c.getContextActions().stream().filter(a -> a.getLabel().equals(label)).findFirst().get().onContextAction(ui);
  }

  /**
   * Repaints the whole UI at scale 1 into a window-sized image and reads the pixel at c's centre.
   */
  private int pixel(UI2dComponent c) {
    BufferedImage image = new BufferedImage((int) ui.getWidth(), (int) ui.getHeight(), BufferedImage.TYPE_INT_ARGB);
    ui.paint(image.createGraphics(), 1);
    return image.getRGB((int) (c.getAbsoluteX() + c.getWidth() / 2), (int) (c.getAbsoluteY() + c.getHeight() / 2));
  }

  @Test
  void addChannelsAndUseTheStripControls() throws Exception {
    addChannels();
    assertTrue(mixer.noChannels.isVisible());
    // The placeholder's first child adds the first channel and hides the placeholder.
    click(mixer.noChannels.getChildren().get(0));
    assertFalse(mixer.noChannels.isVisible());
    click(described("New Channel: add another channel"));
    assertEquals(2, lx.engine.mixer.channels.size());
    assertEquals("2", controls(1).activeButton.getLabel());
    LXAbstractChannel a = lx.engine.mixer.channels.get(0), b = lx.engine.mixer.channels.get(1);
    click(controls(0).activeButton);
    assertFalse(a.enabled.isOn());
    click(controls(0).cueButton);
    // Cue is exclusive: cueing b turns off a's cue.
    click(controls(1).cueButton);
    assertFalse(a.cueActive.isOn());
    assertTrue(b.cueActive.isOn());

    // The indicator is found by its simple class name, since its type is not used directly here.
    UI2dComponent dot = findAll(UI2dComponent.class).stream().filter(c -> c.getClass().getSimpleName().equals("MidiIndicator")).findFirst().get();
    key('K', 'k', CONTROL);
    key('a');
    // With Ctrl-K pressed, the key a lights the indicator in the primary colour. Two 100 ms loops
    // let it fade back to the control fill colour.
    assertEquals(ui.theme.primaryColor.get(), pixel(dot));
    ui.loop(100);
    ui.loop(100);
    assertEquals(ui.theme.controlFillColor.get(), pixel(dot));
    mixer.dispose();
    // One paint after dispose clears the dirty state, so a later dirty flag could only come from
    // the disposed mixer still reacting to MIDI.
    ui.paint(new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics(), 1);
    lx.engine.midi.dispatch(new MidiNoteOn(0, 60, 100));
    assertFalse(ui.isDirty());
  }

  @Test
  void condensedAndClipViewsAndCenteringInPerformMode() {
    addChannels("A", "B");
    UIMixerStrip strip = mixer.channelStrips.get(lx.engine.mixer.channels.get(0));
    // Shift-comma toggles the condensed width, which also hides the blend mode control. The second
    // press restores the full width.
    key(',', '<', SHIFT);
    assertEquals(UIMixerStrip.WIDTH_CONDENSED, strip.getWidth());
    assertFalse(controls(0).blendMode.isVisible());
    key(',', '<', SHIFT);
    assertEquals(UIMixerStrip.WIDTH, strip.getWidth());

    // Shift-period shows the clip launcher and sets the mixer to INNER_HEIGHT.
    key('.', '>', SHIFT);
    assertEquals(UIMixer.INNER_HEIGHT, mixer.getHeight());
    assertTrue(strip.clipLauncher.isVisible());
    LXAbstractChannel a = lx.engine.mixer.channels.get(0);
    UI2dComponent slot = strip.clipLauncher.getChildren().get(0);
    // The first click on an empty slot leaves clip 0 stopped. The second starts it and the third
    // stops it.
    click(slot);
    assertFalse(a.getClip(0).running.isOn());
    click(slot);
    assertTrue(a.getClip(0).running.isOn());
    click(slot);
    assertFalse(a.getClip(0).running.isOn());

    // The mixer offers no context actions until Ctrl-P turns on perform mode.
    assertNull(mixer.getContextActions());
    key('P', 'p', CONTROL);
    float x = mixer.getAbsoluteX();
    action(mixer, "Center Mixer");
    assertTrue(mixer.centerPerformanceView.isOn());
    // Centering moves the first strip more than 100 px right, and the action's label flips to the
    // opposite choice.
    assertTrue(strip.getAbsoluteX() > x + 100);
    assertEquals("Left-Align Mixer", mixer.getContextActions().get(0).getLabel());
  }

  @Test
  void stripKeysAndActionsEditTheMixer() {
    addChannels("A", "B", "C");
    select(0, 0);
    // Ctrl-R starts a rename, and the typed X is added after the existing text, giving "AX".
    key('R', 'r', CONTROL);
    type("X");
    key(KeyEvent.VK_ENTER, '\n', 0);
    key(KeyEvent.VK_RIGHT, (char) 0, CONTROL);
    assertEquals("B AX C", names());
    key(KeyEvent.VK_LEFT, (char) 0, CONTROL);
    assertEquals("AX B C", names());

    select(1, 0);
    select(2, CONTROL);
    // Selecting B, then Ctrl-selecting C, then Ctrl-G wraps both into a new group placed where B
    // was.
    key('G', 'g', CONTROL);
    assertEquals("AX Group-1 .B .C", names());
    // Index 3 is C inside the group. Ungroup frees it, and Duplicate puts the copy right after it.
    action(controls(3), "Ungroup");
    assertEquals("AX Group-1 .B C", names());
    action(controls(3), "Duplicate");
    assertEquals("AX Group-1 .B C C", names());
    select(0, 0);
    key('C', 'c', CONTROL);
    // The paste inserts the copy right after the selected channel.
    key('V', 'v', CONTROL);
    assertEquals("AX AX Group-1 .B C C", names());

    lx.command.perform(new LXCommand.Channel.AddPattern((LXChannel) lx.engine.mixer.channels.get(0), SolidPattern.class));
    // With a pattern present, this action hides the editable name and shows a label with the
    // active pattern's name.
    action(controls(0), "Show Pattern Name");
    UILabel label = (UILabel) controls(0).getName();
    assertFalse(controls(0).channelName.isVisible());
    assertTrue(label.isVisible());
    assertEquals("Solid", label.getLabel());

    select(1, 0);
    // Deleting the copy at index 1 moves focus to the name of the channel that now takes index 1.
    key(KeyEvent.VK_DELETE, (char) 0, 0);
    assertEquals("AX Group-1 .B C C", names());
    assertSame(controls(1).channelName, ui.getFocus());

    UI2dComponent name = controls(0).channelName;
    float x = name.getAbsoluteX() + 5, y = name.getAbsoluteY() + 5;
    ui.dispatch(new MouseEvent(MouseEvent.Action.PRESS, x, y));
    // Dragging the name 5 full strip widths to the right drops AX after every other strip.
    ui.dispatch(new MouseEvent(MouseEvent.Action.DRAG, x + 5 * UIMixerStrip.WIDTH, y));
    ui.dispatch(new MouseEvent(MouseEvent.Action.RELEASE, x + 5 * UIMixerStrip.WIDTH, y));
    assertEquals("Group-1 .B C C AX", names());
  }

  /**
   * The first index selects alone and the rest add to it. A group of more than one channel is
   * labelled G, and a group of one is labelled H.
   */
  private void group(int... indices) {
    for (int i : indices) {
      lx.engine.mixer.selectChannel(lx.engine.mixer.channels.get(i), i != indices[0]);
    }
    lx.engine.mixer.groupSelectedChannels().label.setValue(indices.length > 1 ? "G" : "H");
  }

  /** From A G .B .C D H .E, condensed: drags channel index to position at (in strips) and releases. */
  private String drop(int index, float at, float my) {
    // Rebuilds the same layout on every call, so each drop starts from "A G .B .C D H .E", with
    // indices 0 to 6 in that order.
    lx.engine.mixer.clear();
    addChannels("A", "B", "C", "D", "E");
    group(1, 2);
    group(5);
    lx.engine.mixer.viewCondensed.setValue(true);
    UIAbstractChannelStripControls c = controls(index);
    // Converts the target from condensed strip units into an offset relative to the dragged
    // strip's own x. For example, at 7 puts the pointer past all 7 strips.
    mixer.dragChannel(c, at * UIMixerStrip.WIDTH_CONDENSED - c.getMixerStrip().getX(), my, true);
    return names();
  }

  @Test
  void dragChannelRules() {
    String start = "A G .B .C D H .E";
    // No-ops: onto itself; 11 px above; a group onto its last channel; a grouped channel right onto
    // a grouped one; a group left after a group, after or onto a group's channel; a group before a group
    for (float[] d : new float[][] { { 0, 0.5f, 0 }, { 0, 7, -11 }, { 1, 4, 0 }, { 2, 3.2f, 0 }, { 5, 1.6f, 0 }, { 5, 2.6f, 0 }, { 5, 2.4f, 0 }, { 1, 6, 0 } }) {
      assertEquals(start, drop((int) d[0], d[1], d[2]));
    }
    // Moving group H carries its child .E with it, so both land before D.
    assertEquals("A G .B .C H .E D", drop(5, 3.6f, 0));
    assertEquals("A G .B .C .E D H", drop(6, 3.6f, 0));
    assertEquals("G .B .C D H .E A", drop(0, 7, 0));
    // Dropping D at 3.6 puts it inside group G as its last child.
    assertEquals("A G .B .C .D H .E", drop(4, 3.6f, 0));
    // Dragging .C out to 4.2 takes it out of the group.
    assertEquals("A G .B C D H .E", drop(3, 4.2f, 0));
    assertEquals("A G .D .B .C H .E", drop(4, 2.4f, 0));
    assertEquals("G .B .A .C D H .E", drop(0, 2.6f, 0));
    // Group G and both its children move as one block, after H's group.
    assertEquals("A D H .E G .B .C", drop(1, 5, 0));
    assertEquals("G .B .C A D H .E", drop(1, 0.3f, 0));
  }
}
