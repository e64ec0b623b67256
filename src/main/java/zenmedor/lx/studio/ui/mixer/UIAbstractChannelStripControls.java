/*
 * Builds the shared controls of one mixer channel strip and binds them to the channel's
 * parameters: name box, enable button, cue/aux/arm buttons, vertical fader, view selector, MIDI
 * filter with a blinking MIDI dot, blend menu and crossfade buttons. Listeners registered in the
 * constructor keep the fader colour, cue label, aux/arm visibility and index label in step with
 * the channel and engine, and dispose removes the ones attached directly to the channel. Condensed
 * mode hides the secondary controls and moves the rest to the second row of each metrics table.
 * Key presses, title drags and context-menu actions become mixer commands (remove, move, rename)
 * or a strip drag handled by the mixer.
 */
package zenmedor.lx.studio.ui.mixer;

import zenmedor.glx.event.Event;
import zenmedor.glx.event.KeyEvent;
import zenmedor.glx.event.MouseEvent;
import zenmedor.glx.ui.UI;
import zenmedor.glx.ui.UI2dComponent;
import zenmedor.glx.ui.UIContextActions;
import zenmedor.glx.ui.component.UIButton;
import zenmedor.glx.ui.component.UIButtonGroup;
import zenmedor.glx.ui.component.UIDropMenu;
import zenmedor.glx.ui.component.UIMidiFilter;
import zenmedor.glx.ui.component.UISlider;
import zenmedor.glx.ui.component.UITextBox;
import zenmedor.glx.ui.component.UIViewSelector;
import zenmedor.glx.ui.vg.VGraphics;
import zenmedor.lx.LX;
import zenmedor.lx.command.LXCommand;
import zenmedor.lx.midi.LXShortMessage;
import zenmedor.lx.mixer.LXAbstractChannel;
import zenmedor.lx.mixer.LXChannel;
import zenmedor.lx.parameter.LXParameterListener;

import java.util.ArrayList;
import java.util.List;

public abstract class UIAbstractChannelStripControls extends UIMixerStripControls implements UIContextActions {

  protected static final int MARGIN = 6;
  protected static final int TITLE_MARGIN = 1;

  protected static final int NAME_Y_CHANNEL = 1;
  protected static final int NAME_HEIGHT_CHANNEL = 18;

  protected static final int NAME_Y_GROUP = 5;
  protected static final int NAME_HEIGHT_GROUP = 14;

  protected static final int NAME_WIDTH = 70;
  /**
   * Condensed name width works out to 70 - 36 = 34.
   */
  protected static final int NAME_WIDTH_CONDENSED = NAME_WIDTH - 36;

  /**
   * Small dot that lights on each MIDI message the channel reports and goes dark once BLINK_MS of
   * frame time has passed.
   */
  private class MidiIndicator extends UI2dComponent implements LXAbstractChannel.MidiListener {

    private static final int BLINK_MS = 150;

    private boolean on = false;

    /**
     * Milliseconds since the last message; a value at or past BLINK_MS means no blink is pending.
     * Starting at 0 just runs one harmless countdown to "off".
     */
    private double turnOff = 0;

    private MidiIndicator(float x, float y, float w, float h) {
      super(x, y, w, h);
      // The listener is removed by the outer strip's dispose, not by this component.
      channel.addMidiListener(this);
      // Time is only accumulated while a blink is pending, so the dot is switched off and redrawn
      // exactly once per blink; with 16 ms frames the tenth frame reaches 160 and ends it.
      addLoopTask(deltaMs -> {
        if (turnOff < BLINK_MS) {
          turnOff += deltaMs;
          if (turnOff >= BLINK_MS) {
            this.on = false;
            redraw();
          }
        }
      });

    }

    @Override
    public void onDraw(UI ui, VGraphics vg) {
      vg.fillColor(this.on ? ui.theme.primaryColor : ui.theme.controlFillColor);
      vg.beginPath();
      // Radius is one pixel under half the size so the circle stays inside the component bounds.
      vg.ellipse(this.width / 2, this.height / 2, this.width / 2 - 1, this.height / 2 - 1);
      vg.fill();
    }

    @Override
    public void midiReceived(LXAbstractChannel channel, LXShortMessage message) {
      // Resetting the timer restarts the blink, so a steady stream of messages keeps the dot lit.
      this.turnOff = 0;
      this.on = true;
      redraw();
    }
  }

  // Buttons: x, y; fader: x, y, width, height
  protected static final float[][] ACTIVE_BUTTON_METRICS = { { 12, 28 }, { 4, 28 } };
  /**
   * Row 0 of each table is the normal layout and row 1 the condensed one; onCondensed picks the
   * row.
   */
  protected static final float[][] CUE_BUTTON_METRICS = { { 12, 60 }, { 4, 60 } };
  /**
   * Aux and arm share this position because performance mode shows only one of them at a time.
   */
  protected static final float[][] ARM_BUTTON_METRICS = { { 12, 80 }, { 4, 80 } };
  protected static final float[][] FADER_METRICS = { { 48, 22, 22, 80 }, { 4, 108, 26, 56 } };

  protected final LXAbstractChannel channel;

  protected final UIButton activeButton;
  protected final UIButton cueButton;
  protected final UIButton auxButton;
  protected final UIButton armButton;
  protected final UISlider fader;
  protected final UIViewSelector viewSelector;

  protected final UIDropMenu blendMode;
  protected final UIButtonGroup crossfadeGroup;

  private final UIMidiFilter midiFilter;
  private final MidiIndicator midiIndicator;

  /**
   * Package-visible so the pattern-channel subclass can hide it and move it when group membership
   * changes.
   */
  final UITextBox channelName;

  private final LXParameterListener enabledListener;
  private final LXChannel.Listener channelListener;

  UIAbstractChannelStripControls(UI ui, LX lx, LXAbstractChannel channel) {
    super(ui, lx, channel);
    this.channel = channel;

    // Grouped channels get a shorter name box lower down (y 5, height 14) instead of y 1, height
    // 18; the subclass reapplies the same choice when the group changes.
    this.channelName = (UITextBox) new UITextBox(
      TITLE_MARGIN,
      channel.isInGroup() ? NAME_Y_GROUP : NAME_Y_CHANNEL,
      NAME_WIDTH,
      channel.isInGroup() ? NAME_HEIGHT_GROUP : NAME_HEIGHT_CHANNEL
    )
    .setParameter(channel.label)
    .disableImmediateEdit()
    .setEnableContextActions(false)
    .setBorder(false)
    .setBackground(false)
    .setFont(ui.theme.getLabelFont())
    .setFontColor(ui.theme.controlTextColor)
    .addToContainer(this);

    final float[] activeButtonMetrics = ACTIVE_BUTTON_METRICS[0];
    // The label is the one-based mixer index, e.g. index 0 shows "1"; channelListener refreshes it
    // when the index changes.
    this.activeButton =
      (UIButton) new UIButton(activeButtonMetrics[0], activeButtonMetrics[1], 28, 28)
        .setLabel(Integer.toString(channel.getIndex() + 1))
        .setTriggerable(true)
        .setParameter(channel.enabled)
        .setFont(ui.theme.getLabelFont())
        .setTextAlignment(VGraphics.Align.CENTER, VGraphics.Align.MIDDLE);
    // The enable button turns the attention colour while the channel reports a performance
    // warning.
    addListener(channel.performanceWarning, p -> {
      this.activeButton.setActiveColor(channel.performanceWarning.isOn() ? ui.theme.attentionColor : ui.theme.primaryColor);
    });

    final float[] cueButtonMetrics = CUE_BUTTON_METRICS[0];
    // The parameter is toggled by super first; if that left cue on and the click was plain, cue is
    // cleared on every other channel, so a multi- or range-select click is the way to cue several
    // channels.
    this.cueButton = new UIButton(cueButtonMetrics[0], cueButtonMetrics[1], 28, 16) {
      @Override
      public void onMousePressed(MouseEvent mouseEvent, float mx, float my) {
        super.onMousePressed(mouseEvent, mx, my);
        if (channel.cueActive.isOn() && !mouseEvent.isMultiSelect() && !mouseEvent.isRangeSelect()) {
          for (LXAbstractChannel c : lx.engine.mixer.getChannels()) {
            if (channel != c) {
              c.cueActive.setValue(false);
            }
          }
        }
      }
    }
    .setLabel(lx.preferences.sendCueToOutput.isOn() ? "LIVE" : "CUE")
    .setActiveColor(ui.theme.cueColor)
    .setParameter(channel.cueActive);
    // The label follows the preference, reading "LIVE" when cue is sent to the output.
    addListener(lx.preferences.sendCueToOutput, p -> this.cueButton.setLabel(lx.preferences.sendCueToOutput.isOn() ? "LIVE" : "CUE"));

    final float[] armButtonMetrics = ARM_BUTTON_METRICS[0];

    // Aux cue follows the same exclusive-on-plain-click rule as the cue button.
    this.auxButton = new UIButton(armButtonMetrics[0], armButtonMetrics[1], 28, 16) {
      @Override
      public void onMousePressed(MouseEvent mouseEvent, float mx, float my) {
        super.onMousePressed(mouseEvent, mx, my);
        if (channel.auxActive.isOn() && !mouseEvent.isMultiSelect() && !mouseEvent.isRangeSelect()) {
          for (LXAbstractChannel c : lx.engine.mixer.getChannels()) {
            if (channel != c) {
              c.auxActive.setValue(false);
            }
          }
        }
      }
    }
    .setLabel("AUX")
    .setActiveColor(ui.theme.auxColor)
    .setParameter(channel.auxActive);

    this.armButton =
    new UIButton(armButtonMetrics[0], armButtonMetrics[1], 28, 16)
    .setIcon(ui.theme.iconArm)
    .setActiveColor(ui.theme.recordingColor)
    .setParameter(channel.arm);

    final int xfo = 4;
    final int xfh = 16;
    // Crossfade buttons span the bottom edge: y is height - 6 - 16, inset 4 on the left.
    this.crossfadeGroup = new UIButtonGroup(channel.crossfadeGroup, xfo, height - MARGIN - xfh, width - MARGIN, xfh, true);
    this.crossfadeGroup.buttons[LXAbstractChannel.CrossfadeGroup.A.ordinal()].setActiveColor(ui.theme.busAColor);
    this.crossfadeGroup.buttons[LXAbstractChannel.CrossfadeGroup.B.ordinal()].setActiveColor(ui.theme.busBColor);
    this.crossfadeGroup.setChildSpacing(2);
    // Grouped channels never show crossfade buttons.
    this.crossfadeGroup.setVisible(channel.getGroup() == null);

    final float[] faderMetrics = FADER_METRICS[0];
    this.fader =
      new UISlider(UISlider.Direction.VERTICAL, faderMetrics[0], faderMetrics[1], faderMetrics[2], faderMetrics[3]);
    this.fader
      .setParameter(channel.fader)
      .setShowLabel(false);

    // Sets only the starting fill; later enable changes are handled by enabledListener.
    if (!channel.enabled.isOn()) {
      this.fader.setFillColor(ui.theme.controlDisabledValueColor);
    }

    this.activeButton.addToContainer(this);
    this.cueButton.addToContainer(this);
    this.auxButton.addToContainer(this);
    this.armButton.addToContainer(this);
    this.fader.addToContainer(this);

    // Performance mode swaps the arm button for the aux button in the same slot.
    this.addListener(lx.engine.performanceMode, p -> {
      final boolean performanceMode = lx.engine.performanceMode.isOn();
      this.auxButton.setVisible(performanceMode);
      this.armButton.setVisible(!performanceMode);
    }, true);

    final float yp = 108;
    // Items from this row on sit at y 108, where the condensed fader goes, which is why
    // onCondensed hides them.
    this.viewSelector = (UIViewSelector) new UIViewSelector(ui, 4, yp, channel.view).addToContainer(this);
    this.midiFilter = (UIMidiFilter)
      new UIMidiFilter(ui, 48, yp + 2, channel.midiFilter)
      .setOverlayPosition(UIMidiFilter.OverlayPosition.TOP_RIGHT)
      .addToContainer(this);
    // The dot overlays the MIDI filter, 12 pixels in from its left edge.
    this.midiIndicator = (MidiIndicator)
      new MidiIndicator(48 + 12, yp + 4, 8, 8)
      .addToContainer(this);

    // The blend menu sits 40 above the bottom and opens upward, keeping its list inside the strip.
    this.blendMode = new UIDropMenu(4, height - 40, width - 9, 16, channel.blendMode);
    this.blendMode.setDirection(UIDropMenu.Direction.UP);
    this.blendMode.addToContainer(this);

    this.crossfadeGroup.addToContainer(this);

    // Kept in a field so dispose can detach it from the channel.
    channel.enabled.addListener(this.enabledListener = p -> {
      if (channel.enabled.isOn()) {
        this.fader.resetFillColor();
      } else {
        this.fader.setFillColor(ui.theme.controlDisabledValueColor);
      }
    });

    channel.addListener(this.channelListener = new LXChannel.Listener() {
      @Override
      public void indexChanged(LXAbstractChannel channel) {
        activeButton.setLabel(Integer.toString(channel.getIndex() + 1));
      }
    });

  }

  @Override
  protected UI2dComponent getName() {
    return this.channelName;
  }

  @Override
  protected void onCondensed(boolean condensed) {
    this.viewSelector.setVisible(!condensed);
    this.midiFilter.setVisible(!condensed);
    this.midiIndicator.setVisible(!condensed);
    this.channelName.setWidth(condensed ? NAME_WIDTH_CONDENSED : NAME_WIDTH);
    this.blendMode.setVisible(!condensed);
    // Crossfade buttons stay hidden for grouped channels even when the strip is expanded.
    this.crossfadeGroup.setVisible(!condensed && !this.channel.isInGroup());
    this.fader.setPosition(FADER_METRICS[condensed ? 1: 0]);
    this.activeButton.setPosition(ACTIVE_BUTTON_METRICS[condensed ? 1: 0]);
    this.cueButton.setPosition(CUE_BUTTON_METRICS[condensed ? 1: 0]);
    this.auxButton.setPosition(ARM_BUTTON_METRICS[condensed ? 1: 0]);
    this.armButton.setPosition(ARM_BUTTON_METRICS[condensed ? 1: 0]);
  }

  /**
   * Empty hook left for subclasses to override.
   */
  protected void addChannelElements(LXChannel channel) {
  }

  /**
   * Pattern-label view is switched off first so the name box is visible when it takes focus and
   * starts editing.
   */
  private void rename(Event event) {
    if (this.channel instanceof LXChannel) {
      ((LXChannel) channel).viewPatternLabel.setValue(false);
    }
    this.channelName.focus(event);
    this.channelName.edit();
  }

  @Override
  public void onKeyPressed(KeyEvent keyEvent, char keyChar, int keyCode) {
    // Removes every selected channel, not only this one, and then asks the mixer to focus the
    // strip of whichever channel the engine now reports as focused.
    if (keyEvent.isDelete()) {
      keyEvent.consume();
      UIMixer mixer = getMixer();
      this.lx.command.perform(new LXCommand.Mixer.RemoveSelectedChannels(getLX()));
      mixer.focusStrip(keyEvent, this.lx.engine.mixer.getFocusedChannel());
    } else if (keyEvent.isCommand()) {
      // With the command modifier: R renames, Left and Right move this channel one slot through
      // the mixer command system.
      if (keyCode == KeyEvent.VK_R) {
        keyEvent.consume();
        rename(keyEvent);
      } else if (keyCode == KeyEvent.VK_LEFT) {
        keyEvent.consume();
        this.getLX().command.perform(new LXCommand.Mixer.MoveChannel(this.channel, -1));
      } else if (keyCode == KeyEvent.VK_RIGHT) {
        keyEvent.consume();
        this.getLX().command.perform(new LXCommand.Mixer.MoveChannel(this.channel, 1));
      }
    }
    // Keys left unconsumed fall through to the superclass.
    if (!keyEvent.isConsumed()) {
      super.onKeyPressed(keyEvent, keyChar, keyCode);
    }
  }

  /**
   * Set on press and cleared on every release, so a drag only moves the strip when it started in
   * the title area.
   */
  private boolean dragging = false;

  @Override
  public void onMousePressed(MouseEvent mouseEvent, float mx, float my) {
    super.onMousePressed(mouseEvent, mx, my);
    // Left button pressed in the title area starts a channel drag
    this.dragging = mouseEvent.isButton(MouseEvent.BUTTON_LEFT) && my < 24;
  }

  @Override
  public void onMouseDragged(MouseEvent mouseEvent, float mx, float my, float dx, float dy) {
    super.onMouseDragged(mouseEvent, mx, my, dx, dy);
    if (this.dragging) {
      // Live drag updates pass false; the release passes true to finish the move.
      getMixer().dragChannel(this, mx, my, false);
      mouseEvent.consume();
    }
  }

  @Override
  public void onMouseReleased(MouseEvent mouseEvent, float mx, float my) {
    super.onMouseReleased(mouseEvent, mx, my);
    if (this.dragging) {
      getMixer().dragChannel(this, mx, my, true);
    }
    this.dragging = false;
  }

  protected final Action actionRename = new Action("Rename") {
    @Override
    public void onContextAction(UI ui) {
      // Event.NONE stands in because a menu action has no input event to hand to focus.
      rename(Event.NONE);
    }
  };

  protected final Action actionDelete = new Action("Delete") {
    @Override
    public void onContextAction(UI ui) {
      // Removes only this channel, unlike the Delete key, which removes the whole selection.
      lx.command.perform(new LXCommand.Mixer.RemoveChannel(channel));
    }
  };

  /**
   * A fresh list is built on each call, so subclasses can insert into it without affecting other
   * calls.
   */
  public List<Action> getContextActions() {
    List<Action> actions = new ArrayList<Action>();
    actions.add(actionRename);
    actions.add(actionDelete);
    return actions;
  }

  @Override
  public void dispose() {
    // Detaches every listener this class put directly on the channel before the superclass tears
    // down the rest.
    this.channel.enabled.removeListener(this.enabledListener);
    this.channel.removeMidiListener(this.midiIndicator);
    this.channel.removeListener(this.channelListener);
    super.dispose();
  }
}
