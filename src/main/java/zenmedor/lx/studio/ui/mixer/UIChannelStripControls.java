/*
 * Extends the shared channel strip for channels that run patterns, adding a group label along the
 * bottom and a pattern label that can take the name box's place in the title area. A
 * viewPatternLabel listener and a channel listener keep that label pointing at the current pattern
 * and re-lay out the title and bottom rows when group membership changes. Command-G and the
 * context menu group or ungroup channels; the menu also duplicates the channel and switches
 * between channel and pattern name, and copy/paste inserts a copy right after this channel.
 */
package zenmedor.lx.studio.ui.mixer;

import zenmedor.glx.event.KeyEvent;
import zenmedor.glx.ui.UI;
import zenmedor.glx.ui.UI2dComponent;
import zenmedor.glx.ui.UIContextActions;
import zenmedor.glx.ui.UIDuplicate;
import zenmedor.glx.ui.component.UIComponentLabel;
import zenmedor.glx.ui.vg.VGraphics;
import zenmedor.lx.LX;
import zenmedor.lx.clipboard.LXClipboardComponent;
import zenmedor.lx.clipboard.LXClipboardItem;
import zenmedor.lx.command.LXCommand;
import zenmedor.lx.mixer.LXChannel;
import zenmedor.lx.mixer.LXGroup;
import zenmedor.lx.pattern.LXPattern;

import java.util.List;

public class UIChannelStripControls extends UIAbstractChannelStripControls implements UIContextActions, UIDuplicate {

  private final UIComponentLabel patternLabel;
  private final UIComponentLabel groupLabel;

  /**
   * Same object as the superclass field, kept here with its pattern-channel type.
   */
  private final LXChannel channel;
  /**
   * Separate from the superclass listener; each class removes its own in dispose.
   */
  private final LXChannel.Listener channelListener;

  UIChannelStripControls(UI ui, LX lx, LXChannel channel) {
    super(ui, lx, channel);
    this.channel = channel;

    final LXGroup group = channel.getGroup();
    // Shown only while the channel has a group, filling the bottom band that the crossfade buttons
    // leave empty in that case.
    this.groupLabel = (UIComponentLabel) new UIComponentLabel(
      4,
      this.getContentHeight() - MARGIN - 16,
      this.getContentWidth() - 1 - 8,
      16
    )
    .setCanonical(false)
    .setComponent(group)
    .setPadding(4)
    .setTextAlignment(VGraphics.Align.LEFT, VGraphics.Align.MIDDLE)
    .setFont(ui.theme.getControlFont())
    .setBorderColor(ui.theme.controlBorderColor)
    .setBackgroundColor(ui.theme.controlDisabledColor)
    .setVisible(group != null);
    this.groupLabel.addToContainer(this);

    // Uses the same geometry as the name box so the two can swap in place; hidden until pattern
    // view is enabled.
    this.patternLabel = (UIComponentLabel) new UIComponentLabel(
      TITLE_MARGIN,
      channel.isInGroup() ? NAME_Y_GROUP : NAME_Y_CHANNEL,
      NAME_WIDTH,
      channel.isInGroup() ? NAME_HEIGHT_GROUP : NAME_HEIGHT_CHANNEL
    )
    .setPlaceholder("-")
    .setCanonical(false)
    .setBorder(false)
    .setBackground(false)
    .setFont(ui.theme.getLabelFont())
    .setFontColor(ui.theme.controlTextColor)
    .setTextAlignment(VGraphics.Align.CENTER, VGraphics.Align.MIDDLE)
    .setVisible(false);
    this.patternLabel.addToContainer(this);

    // Retargets the label to the target pattern and shows exactly one of the pattern label and the
    // name box.
    addListener(this.channel.viewPatternLabel, p -> {
      boolean viewPatternLabel = this.channel.viewPatternLabel.isOn();
      this.patternLabel.setComponent(this.channel.getTargetPattern());
      this.patternLabel.setVisible(viewPatternLabel);
      this.channelName.setVisible(!viewPatternLabel);
      setColors(true);
    });

    channel.addListener(this.channelListener = new LXChannel.Listener() {
      @Override
      public void patternDidChange(LXChannel channel, LXPattern pattern) {
        patternLabel.setComponent(pattern);
      }

      @Override
      public void patternEnabled(LXChannel channel, LXPattern pattern) {
        patternLabel.setComponent(pattern);
      }

      // Clears the label only when the removed pattern is the one it currently shows.
      @Override
      public void patternRemoved(LXChannel channel, LXPattern pattern) {
        if (patternLabel.getComponent() == pattern) {
          patternLabel.setComponent(null);
        }
      }

      // Re-applies the grouped or ungrouped layout: group label versus crossfade buttons at the
      // bottom, and the shorter or taller title row.
      @Override
      public void groupChanged(LXChannel channel, LXGroup group) {
        groupLabel.setComponent(group);
        groupLabel.setVisible(!condensed && group != null);
        crossfadeGroup.setVisible(!condensed && group == null);
        channelName.setY(channel.isInGroup() ? NAME_Y_GROUP : NAME_Y_CHANNEL);
        channelName.setHeight(channel.isInGroup() ? NAME_HEIGHT_GROUP : NAME_HEIGHT_CHANNEL);
        patternLabel.setY(channel.isInGroup() ? NAME_Y_GROUP : NAME_Y_CHANNEL);
        patternLabel.setHeight(channel.isInGroup() ? NAME_HEIGHT_GROUP : NAME_HEIGHT_CHANNEL);
      }
    });

  }

  @Override
  protected UI2dComponent getName() {
    // The field is assigned only after the superclass constructor returns, so any call made before
    // then sees null and falls back to the name box.
    if ((this.channel != null) && this.channel.viewPatternLabel.isOn()) {
      return this.patternLabel;
    }
    return super.getName();
  }

  @Override
  public void dispose() {
    this.channel.removeListener(this.channelListener);
    super.dispose();
  }

  @Override
  protected void onCondensed(boolean condensed) {
    super.onCondensed(condensed);
    this.groupLabel.setVisible(!condensed && this.channel.isInGroup());
    // Keeps the pattern label the same width as the name box it replaces.
    this.patternLabel.setWidth(condensed ? NAME_WIDTH_CONDENSED : NAME_WIDTH);
  }

  @Override
  public void onKeyPressed(KeyEvent keyEvent, char keyChar, int keyCode) {
    // Command-G toggles: a grouped channel is ungrouped, otherwise the selected channels are
    // grouped.
    if (keyEvent.isCommand() && (keyCode == 'G')) {
      keyEvent.consume();
      if (this.channel.isInGroup()) {
        this.lx.command.perform(new LXCommand.Mixer.UngroupChannel(this.channel));
      } else {
        this.lx.command.perform(new LXCommand.Mixer.GroupSelectedChannels(getLX()));
      }
    }
    if (!keyEvent.isConsumed()) {
      super.onKeyPressed(keyEvent, keyChar, keyCode);
    }
  }

  private final Action actionGroup = new Action("Group") {
    @Override
    public void onContextAction(UI ui) {
      if (channel.isInGroup()) {
        lx.command.perform(new LXCommand.Mixer.UngroupChannel(channel));
      } else {
        lx.command.perform(new LXCommand.Mixer.GroupSelectedChannels(getLX()));
      }
    }
  };

  private final Action actionDuplicate = new Action("Duplicate") {
    @Override
    public void onContextAction(UI ui) {
      // Duplicates through a clipboard copy of the channel; no index is passed to the add command,
      // unlike paste.
      LXClipboardComponent.Channel channelCopy = new LXClipboardComponent.Channel(channel);
      lx.command.perform(new LXCommand.Mixer.AddChannel(channelCopy.getComponentObject()));
    }
  };

  private final Action actionToggleView = new Action("Show Pattern Name") {
    @Override
    public void onContextAction(UI ui) {
      lx.command.perform(new LXCommand.Parameter.Toggle(channel.viewPatternLabel));
    }
  };

  /**
   * Trace: super returns [Rename, Delete]; inserting Group at 0 gives [Group, Rename, Delete];
   * inserting Duplicate at size - 1 = 2 gives [Group, Rename, Duplicate, Delete]; the view toggle
   * goes last.
   */
  public List<Action> getContextActions() {
    List<Action> actions = super.getContextActions();
    if (channel.isInGroup()) {
      actionGroup.setLabel("Ungroup");
    } else {
      actionGroup.setLabel("Group");
    }
    actions.add(0, actionGroup);
    actions.add(actions.size() - 1, actionDuplicate);
    actionToggleView.setLabel(channel.viewPatternLabel.isOn() ? "Show Channel Name" : "Show Pattern Name");
    actions.add(actionToggleView);
    return actions;
  }

  @Override
  public LXClipboardItem onCopy() {
    return new LXClipboardComponent.Channel(this.channel);
  }

  @Override
  public void onPaste(LXClipboardItem clipboardItem) {
    // Only channel items are handled, and the copy is placed right after this one, e.g. a channel
    // at index 2 gets its copy at index 3.
    if (clipboardItem instanceof LXClipboardComponent.Channel component) {
      this.lx.command.perform(
        new LXCommand.Mixer.AddChannel(component.getComponentObject(), this.channel.getIndex() + 1)
      );
    }
  }

}
