/*
 * Builds the mixer pane as one row: a horizontally scrolling area of channel and group strips,
 * then an add-channel column, a one-pixel spacer, the master strip and the scene strip. Strips
 * live in a map keyed by channel. A mixer-engine listener creates and disposes them, and a
 * per-channel listener moves a strip when its channel's index changes. onReflow places the scroll
 * area and then chains each fixed part to the right of the one before it. Strips report drags
 * through dragChannel, which stores drop state that the scroll container's border drawing reads to
 * paint an insertion line.
 */
package zenmedor.lx.studio.ui.mixer;

import zenmedor.glx.event.Event;
import zenmedor.glx.event.KeyEvent;
import zenmedor.glx.ui.UI;
import zenmedor.glx.ui.UI2dComponent;
import zenmedor.glx.ui.UI2dContainer;
import zenmedor.glx.ui.UI2dScrollContainer;
import zenmedor.glx.ui.UIContextActions;
import zenmedor.glx.ui.component.UIButton;
import zenmedor.glx.ui.component.UILabel;
import zenmedor.glx.ui.vg.VGraphics;
import zenmedor.lx.LX;
import zenmedor.lx.command.LXCommand;
import zenmedor.lx.mixer.LXAbstractChannel;
import zenmedor.lx.mixer.LXBus;
import zenmedor.lx.mixer.LXChannel;
import zenmedor.lx.mixer.LXGroup;
import zenmedor.lx.mixer.LXMasterBus;
import zenmedor.lx.mixer.LXMixerEngine;
import zenmedor.lx.parameter.BooleanParameter;
import zenmedor.lx.utils.LXUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Also offers a context action in performance mode that toggles whether the scroll area is
 * centered.
 */
public class UIMixer extends UI2dContainer implements UIContextActions {

  public static final int PADDING = 6;

  public final static int INNER_HEIGHT = 299;
  public final static int OUTER_HEIGHT = INNER_HEIGHT + 2*PADDING;
  /**
   * Height of the strip area when the clip view is collapsed. INNER_HEIGHT minus this, 131, is the
   * band the clip launchers take above it when expanded.
   */
  public final static int CLOSED_INNER_HEIGHT = 168;
  public final static int CLOSED_OUTER_HEIGHT = CLOSED_INNER_HEIGHT + 2*PADDING;
  /**
   * With the values above this is 311 - 180 + 6 = 137.
   */
  public final static int EXPANDED_MIXER_Y = OUTER_HEIGHT - CLOSED_OUTER_HEIGHT + PADDING;

  public final static int ADD_CHANNEL_WIDTH = 20;

  /**
   * Width kept for the master and scene strips. It is subtracted from the pane width to cap and to
   * center the scroll area.
   */
  public final static float SCENE_MASTER_WIDTH = 130;

  private final Map<LXAbstractChannel, UIMixerStrip> mutableChannelStrips = new HashMap<LXAbstractChannel, UIMixerStrip>();
  /**
   * Read-only view of the same map, so outside code sees strips added and removed but cannot
   * change the map itself.
   */
  public final Map<LXAbstractChannel, UIMixerStrip> channelStrips = Collections.unmodifiableMap(mutableChannelStrips);

  /** Actual channel strip container */
  private final UI2dScrollContainer scroll;

  /**
   * Sits above the add-channel button and is shown only while the clip view is expanded.
   */
  public final UIClipGridStrip clipGridScrollStrip;

  /** Add channel button */
  private final UI2dContainer addChannelStrip;

  /**
   * One-pixel column between the add-channel column and the master strip, bottom-aligned like the
   * strips.
   */
  private final UI2dComponent addChannelSpacer;

  public final UIMasterStrip masterStrip;

  public final UISceneStrip sceneStrip;

  /**
   * Placeholder with an add button and a hint, visible only while no strips exist.
   */
  public final UI2dContainer noChannels;

  private final LXMixerEngine.Listener mixerListener;

  private final UI ui;
  final LX lx;

  /**
   * Mirrors the engine's condensed-view flag and is applied to each strip created by addChannel.
   */
  protected boolean condensed = false;

  public final BooleanParameter centerPerformanceView =
    new BooleanParameter("Center Performance", false)
    .setDescription("Whether to center the mixer view in performance mode");

  public UIMixer(UI ui, LX lx, float x, float y, float h) {
    super(x, y, 0, h);
    this.ui = ui;
    this.lx = lx;
    setBackgroundColor(ui.theme.paneInsetColor);

    // The border drawing doubles as the drop indicator for channel drags, reading the dragging,
    // dragX and dragToGroup fields that dragChannel sets.
    this.scroll =
      (UI2dScrollContainer) new UI2dScrollContainer(ui, 0, 0, getWidth(), getHeight()) {
        @Override
        protected void onScrollChange() {
          UIMixer.this.onScrollChange();
        }

        @Override
        protected void drawBorder(UI ui, VGraphics vg) {
          super.drawBorder(ui, vg);
          if (dragging) {
            boolean isExpanded = lx.engine.clips.clipViewExpanded.isOn();
            float y = dragToGroup ? 4 : 0;
            vg.beginPath();
            vg.fillColor(ui.theme.attentionColor);
            // Draws a 2-wide line centered on dragX, shifted by the scroll offset and clamped
            // inside the container. It starts 131 down when clips are expanded, so it spans only
            // the strip area, and it is inset 4 from the top when the drop goes into a group.
            vg.rect(LXUtils.constrainf(-1.5f + dragX + getScrollX(), 0, getWidth() - 2), (isExpanded ? 131 : 0) + y, 2, CLOSED_INNER_HEIGHT - y);
            vg.fill();
          }
        }
      }
      .setHorizontalScrollingEnabled(true)
      .setVerticalScrollingEnabled(false)
      .setLayout(Layout.HORIZONTAL);

    // Message shown when no channels exist
    this.noChannels = (UI2dContainer) new UI2dContainer(0, INNER_HEIGHT - CLOSED_INNER_HEIGHT, 100, CLOSED_INNER_HEIGHT) {
      @Override
      public void onDraw(UI ui, VGraphics vg) {
        vg.strokeColor(ui.theme.paneInsetColor);
        vg.beginPath();
        vg.line(getContentWidth() - .5f, 0, getContentWidth() - .5f, getContentHeight());
        vg.stroke();
      }
    }
    .setBackgroundColor(ui.theme.deviceBackgroundColor)
    .addToContainer(this.scroll);

    // Overlay button to add channel
    new UIButton.Action(4, 4, this.noChannels.getContentWidth() - 8, 16, "Add Channel") {
      @Override
      public void onClick() {
        lx.command.perform(new LXCommand.Mixer.AddChannel());
      }
    }
    .setFocusCorners(false)
    .addToContainer(this.noChannels);

    // Message box
    new UILabel(4, 24, this.noChannels.getContentWidth() - 8, 48)
      .setLabel("Use the + button to add a new channel to the mixer.")
      .setBreakLines(true, true)
      .setPadding(6)
      .setTextAlignment(VGraphics.Align.LEFT, VGraphics.Align.TOP)
      .setBorderColor(ui.theme.attentionColor)
      .setBorderWeight(2)
      .setBorderRounding(4)
      .setBackgroundColor(ui.theme.messageBoxBackgroundColor)
      .setFont(ui.theme.getControlFont())
      .addToContainer(this.noChannels);

    // Strips for channels that already exist; later ones arrive through the mixer listener below.
    for (LXAbstractChannel channel : lx.engine.mixer.getChannels()) {
      addChannel(channel);
    }

    // Button to add a channel
    UIButton addChannelButton = new UIButton(0, INNER_HEIGHT - CLOSED_INNER_HEIGHT, ADD_CHANNEL_WIDTH, CLOSED_INNER_HEIGHT) {
      @Override
      public void onClick() {
        lx.command.perform(new LXCommand.Mixer.AddChannel());
      }

      @Override
      public void onKeyPressed(KeyEvent keyEvent, char keyChar, int keyCode) {
        super.onKeyPressed(keyEvent, keyChar, keyCode);
        // Arrow keys jump over this button: left goes to the last channel and right to the master
        // bus. The engine focus is set first so that focusStrip finds the matching strip.
        if (!keyEvent.isConsumed()) {
          if (keyCode == KeyEvent.VK_LEFT) {
            keyEvent.consume();
            lx.engine.mixer.setFocusedChannel(lx.engine.mixer.getLastChannel());
            focusStrip(keyEvent, lx.engine.mixer.getFocusedChannel());
          } else if (keyCode == KeyEvent.VK_RIGHT) {
            keyEvent.consume();
            lx.engine.mixer.setFocusedChannel(lx.engine.mixer.masterBus);
            focusStrip(keyEvent, lx.engine.mixer.getFocusedChannel());
          }
        }
      }
    };
    addChannelButton
      .setIcon(ui.theme.iconAdd)
      .setMomentary(true)
      .setInactiveColor(ui.theme.sceneStripBackgroundColor)
      .setBorder(false)
      .setTextAlignment(VGraphics.Align.CENTER, VGraphics.Align.MIDDLE)
      .setDescription("New Channel: add another channel");

    // Add channel button slot in the mixer
    this.addChannelStrip = UI2dContainer.newVerticalContainer(
      ADD_CHANNEL_WIDTH,
      PADDING,
      this.clipGridScrollStrip = new UIClipGridStrip(ui, lx, ADD_CHANNEL_WIDTH, INNER_HEIGHT - CLOSED_INNER_HEIGHT - PADDING),
      addChannelButton
    );

    // The clip grid strip above is 131 - 6 = 125 tall, so with PADDING spacing the add button
    // lands at y 131, the same offset as this spacer and the placeholder.
    this.addChannelSpacer =
      new UI2dComponent(0, INNER_HEIGHT - CLOSED_INNER_HEIGHT, 1, CLOSED_INNER_HEIGHT) {
      }
      .setBackgroundColor(ui.theme.paneInsetColor);

    // This is the left-to-right order that onReflow chains together.
    addChildren(
      this.scroll,
      this.addChannelStrip,
      this.addChannelSpacer,
      this.masterStrip = new UIMasterStrip(ui, this, lx),
      this.sceneStrip = new UISceneStrip(ui, this, lx)
    );

    // Pick up any changes to mixer structure
    lx.engine.mixer.addListener(this.mixerListener = new LXMixerEngine.Listener() {
      public void channelAdded(LXMixerEngine mixer, LXAbstractChannel channel) {
        addChannel(channel);
      }
      public void channelMoved(LXMixerEngine mixer, LXAbstractChannel channel) {}
      public void channelRemoved(LXMixerEngine mixer, LXAbstractChannel channel) {
        removeChannel(channel);
      }
    });

    // The listener below re-widens every existing strip and redraws whenever the engine flag is
    // toggled.
    this.condensed = lx.engine.mixer.viewCondensed.isOn();
    addListener(lx.engine.mixer.viewCondensed, (p) -> {
      this.condensed = lx.engine.mixer.viewCondensed.isOn();
      for (UIMixerStrip strip : this.channelStrips.values()) {
        strip.setCondensed(this.condensed);
      }
      redraw();
    });

    addListener(this.centerPerformanceView, (p) -> {
      reflow();
    });
  }

  /**
   * Called whenever the scroll container scrolls. It is empty here so that subclasses can override
   * it.
   */
  protected void onScrollChange() {}

  /**
   * When true, onReflow sets the pane width to fit its content. When false, setFixedWidth has set
   * the width and centering may apply.
   */
  private boolean dynamicWidth = true;

  /**
   * The scroll area may take the given width minus the master and scene strips.
   */
  public void setFixedWidth(float width) {
    this.dynamicWidth = false;
    scroll.setMaxWidth(width - SCENE_MASTER_WIDTH, true);
    setWidth(width);
    reflow();
  }

  /**
   * Only the scroll area is capped; the pane's own width is then derived in onReflow.
   */
  public void setDynamicWidth(float maxWidth) {
    this.dynamicWidth = true;
    scroll.setMaxWidth(maxWidth - SCENE_MASTER_WIDTH, true);
    reflow();
  }

  public float getScrollableWidth() {
    return this.scroll.getWidth();
  }

  public float getScrollContentWidth() {
    return this.scroll.getScrollWidth();
  }

  public float getScrollX() {
    return this.scroll.getScrollX();
  }

  /**
   * The delta is added to the current offset; for example, 40 at offset 100 requests 140, subject
   * to whatever limits the container applies.
   */
  public void updateScrollX(float delta) {
    this.scroll.setScrollX(this.scroll.getScrollX() + delta);
  }

  @Override
  protected void onResize() {
    super.onResize();
    reflow();
  }

  private void leftToRight(UI2dComponent left, UI2dComponent right) {
    right.setX(left.getX() + left.getWidth());
  }

  @Override
  protected void onReflow() {
    float scrollWidth = this.scroll.getWidth();
    float availableWidth = getWidth() - SCENE_MASTER_WIDTH;
    if (!this.dynamicWidth && this.centerPerformanceView.isOn() && scrollWidth < availableWidth) {
      this.scroll.setX((availableWidth - scrollWidth) / 2);
    } else {
      this.scroll.setX(0);
    }
    leftToRight(this.scroll, this.addChannelStrip);
    leftToRight(this.addChannelStrip, this.addChannelSpacer);
    leftToRight(this.addChannelSpacer, this.masterStrip);
    leftToRight(this.masterStrip, this.sceneStrip);
    // The pane becomes as wide as the scene strip's right edge, so the whole row fits.
    if (this.dynamicWidth) {
      setWidth(this.sceneStrip.getX() + this.sceneStrip.getWidth());
    }
  }

  /**
   * Reads the engine's expanded flag rather than the argument. It shows or hides every clip
   * launcher and the clip grid, then sets heights to 299 or 168. The placeholder and spacer are
   * bottom-aligned so they stay under the launchers.
   */
  public void toggleClipView(boolean clipView) {
    boolean clipViewExpanded = this.lx.engine.clips.clipViewExpanded.isOn();

    this.sceneStrip.sceneLauncher.setVisible(clipViewExpanded);
    this.masterStrip.clipLauncher.setVisible(clipViewExpanded);
    for (UIMixerStrip strip : this.channelStrips.values()) {
      strip.clipLauncher.setVisible(clipViewExpanded);
    }

    float height = clipViewExpanded ? INNER_HEIGHT : CLOSED_INNER_HEIGHT;
    this.noChannels.setY(height - this.noChannels.getHeight());
    this.addChannelSpacer.setY(height - this.addChannelSpacer.getHeight());
    this.clipGridScrollStrip.setVisible(clipViewExpanded);

    this.scroll.setHeight(height);
    setHeight(height);
  }

  /**
   * Shared by every channel. It moves the channel's strip to the container slot matching the new
   * index, and relies on addChannel having put the strip in the map before registering.
   */
  private final LXAbstractChannel.Listener channelIndexListener = new LXAbstractChannel.Listener() {
    @Override
    public void indexChanged(LXAbstractChannel channel) {
      UIMixer.this.mutableChannelStrips.get(channel).setContainerIndex(channel.getIndex());
    }
  };

  /**
   * Plain channels and groups get different strip types. Any other kind throws before anything is
   * stored or listened to. The new strip takes the current condensed mode and is inserted at the
   * channel's index.
   */
  private void addChannel(LXAbstractChannel channel) {
    UIMixerStrip strip;
    if (channel instanceof LXChannel) {
      strip = new UIChannelStrip(this.ui, this, this.lx, (LXChannel) channel);
    } else if (channel instanceof LXGroup) {
      strip = new UIGroupStrip(this.ui, this, this.lx, (LXGroup) channel);
    } else {
      throw new IllegalArgumentException("No known type for LXChannelBus: " + channel);
    }
    this.mutableChannelStrips.put(channel, strip);
    strip.setCondensed(this.condensed);
    strip.addToContainer(this.scroll, channel.getIndex());
    this.noChannels.setVisible(false);

    // Registered last, after the strip the listener looks up is already in the map.
    channel.addListener(this.channelIndexListener);
  }

  /**
   * The listener is detached first. Then the strip is taken from the map, removed from the scroll
   * container and disposed. The placeholder returns when the last strip goes.
   */
  private void removeChannel(LXAbstractChannel channel) {
    channel.removeListener(this.channelIndexListener);
    this.mutableChannelStrips.remove(channel).removeFromContainer().dispose();
    this.noChannels.setVisible(this.channelStrips.isEmpty());

  }

  void focusStrip(Event event, LXBus bus) {
    // The master bus focuses the master controls. Any other bus focuses the name field of its
    // strip, so that bus must have a strip in the map.
    if (bus instanceof LXMasterBus) {
      this.masterStrip.controls.focus(event);
    } else {
      ((UIAbstractChannelStripControls) this.mutableChannelStrips.get(bus).controls).channelName.focus(event);
    }
  }

  /**
   * Drop-indicator state, written by dragChannel and read by the scroll container's drawBorder.
   */
  private boolean dragging = false;
  private float dragX = 0;
  private boolean dragToGroup = false;


  /**
   * Called from a strip when a drag is occurring over this mixer
   *
   * @param fromStrip Strip controls that are being dragged
   * @param mx x-pos in strip control
   * @param my y-pos in strip control
   * @param released Whether released
   */
  void dragChannel(UIAbstractChannelStripControls fromStrip, float mx, float my, boolean released) {
    // The slot positions below come from dividing by the dragged strip's width, so every strip is
    // treated as that width.
    LXAbstractChannel source = fromStrip.channel;
    int sourceIndex = source.getIndex();
    int numChannels = this.lx.engine.mixer.channels.size();

    UIMixerStrip strip = fromStrip.getMixerStrip();
    float stripX = strip.getX();
    float stripWidth = strip.getWidth();
    float scrollX = this.scroll.getScrollX();

    // Where is the strip now?
    float x = LXUtils.constrainf(stripX + mx, -scrollX, -scrollX + this.scroll.getWidth());

    // Work out which channel this would result in a drop on
    int hoverIndex = (int) (x / stripWidth);
    // Past the last channel there is nothing under the pointer, so hover is null.
    LXAbstractChannel hover = (hoverIndex < numChannels) ? this.lx.engine.mixer.channels.get(hoverIndex) : null;

    // Compute which index to do the drop at
    int insertIndex = Math.round(x / stripWidth);
    // Taking the source out of its slot shifts everything to its right down by one, so an insert
    // point right of it drops by one. For example, with width 73, source 1 and x 230: hoverIndex
    // is 3, round(3.15) is 3, and the insert index becomes 2.
    if (insertIndex > sourceIndex)  {
      --insertIndex;
    }
    insertIndex = LXUtils.constrain(insertIndex, 0, numChannels - 1);

    // Drop-strip we're inserting in front of
    LXAbstractChannel insert = this.lx.engine.mixer.channels.get(insertIndex);

    // The rules below decide whether the drop is allowed and, for a non-group source, which group
    // the channel would join.
    boolean valid = false;
    LXGroup targetGroup = null;

    // Moving left, a group may only land at top level: in front of an ungrouped channel, or just
    // after an empty group or a group's last member. A channel may land anywhere and joins the
    // group of the hovered or inserted-before channel.
    if (insertIndex < sourceIndex) {

      // Move to left
      if (source.isGroup()) {
        // Groups can only move to far-left, to top level
        if (hoverIndex < insertIndex) {
          if (hover.isGroup()) {
            valid = ((LXGroup) hover).channels.isEmpty();
          } else if (hover.isInGroup()) {
            valid = hover.getGroup().getLastChannel() == hover;
          } else {
            valid = true;
          }
        } else {
          valid = insert.getGroup() == null;
        }
      } else {
        valid = true;
        if (hoverIndex < insertIndex) {
          targetGroup = hover.isGroup() ? (LXGroup) hover : hover.getGroup();
        } else {
          targetGroup = insert.getGroup();
        }
      }
    } else if (insertIndex == sourceIndex) {
      // Staying at same final resting place
      if (hoverIndex < insertIndex) {
        // Move to the left
        targetGroup = hover.isGroup() ? (LXGroup) hover : hover.getGroup();
        // At the same slot, hovering left lets an ungrouped channel join the group on its left.
        // Hovering right lets a grouped channel leave its group when the hovered channel is not
        // grouped. Hovering its own slot is never valid.
        valid = targetGroup != null && (!source.isGroup() && !source.isInGroup());
      } else if (hoverIndex > insertIndex) {
        // Move to the right
        valid = source.isInGroup() && ((hover == null) || !hover.isInGroup());
      }
    } else if (insertIndex > sourceIndex) {
      // Move to right
      if (source.isGroup()) {
        // A group can only be moved within top-level
        if (insert.isGroup()) {
          // Moving right, a group may pass an empty group, an ungrouped channel, or the last
          // member of another group, but never lands inside a group.
          valid = ((LXGroup) insert).channels.isEmpty();
        } else {
          LXGroup insertGroup = insert.getGroup();
          valid = (insertGroup == null) || (insertGroup != source && insert == insertGroup.getLastChannel());
        }
      } else {
        // A channel moved right joins the hovered channel's group, or no group when hovering past
        // the end.
        if (hover != null) {
          targetGroup = hover.isGroup() ? (LXGroup) hover : hover.getGroup();
        }
        valid = true;
      }
    }
    // Drops are refused once the pointer is more than 10 above the top of the strip controls.
    valid = valid && my > -10;

    boolean dragToGroup = targetGroup != null;
    // The line goes after the insert slot when hovering at or right of the source. In the example
    // above this gives 73 * (2 + 1) = 219.
    int lineOffset = (hoverIndex >= sourceIndex) ? 1 : 0;
    boolean dragging = !released && valid;
    float dragX = stripWidth * (insertIndex + lineOffset);

    // Repaints only when the line appears, disappears, moves or switches group mode, since this
    // runs on every drag event.
    boolean redraw = false;
    if (this.dragging != dragging) {
      redraw = true;
    } else if (dragging) {
      redraw = (dragX != this.dragX) || (dragToGroup != this.dragToGroup);
    }

    this.dragging = dragging;
    this.dragX = dragX;
    this.dragToGroup = dragToGroup;
    if (redraw) {
      this.scroll.redraw();
    }

    // A release at an invalid position only clears the indicator. A valid one performs a single
    // drop command with the computed index and group.
    if (released && valid) {
      this.lx.command.perform(new LXCommand.Mixer.DropChannel(fromStrip.channel, insertIndex, targetGroup));
    }
  }

  @Override
  public void dispose() {
    this.lx.engine.mixer.removeListener(this.mixerListener);
    for (LXAbstractChannel channel : this.channelStrips.keySet()) {
      channel.removeListener(this.channelIndexListener);
    }
    super.dispose();
  }

  /**
   * getContextActions refreshes the label so it names what toggling would do.
   */
  private final UIContextActions.Action centerAction =
    new UIContextActions.Action("Center Mixer") {
      @Override
      public void onContextAction(UI ui) {
        ui.lx.command.perform(
          new LXCommand.Parameter.Toggle(centerPerformanceView)
        );
      }
    };

  private final List<UIContextActions.Action> contextActions = Arrays.asList(
    this.centerAction
  );

  @Override
  public List<UIContextActions.Action> getContextActions() {
    if (this.ui.lx.engine.performanceMode.isOn()) {
      centerAction.setLabel(
        this.centerPerformanceView.isOn() ? "Left-Align Mixer" : "Center Mixer"
      );
      return this.contextActions;
    }
    return null;
  }
}
