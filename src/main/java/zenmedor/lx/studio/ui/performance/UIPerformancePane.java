/*
 * Side pane of performance mode whose content is rebuilt from scratch on every change. The right
 * pane refreshes its rows of UIPerformanceModulator whenever the modulation engine adds, removes
 * or moves a modulator. The left pane follows the mixer's focused bus: setChannel moves
 * channelListener from the old channel to the new one, and refreshPatterns rebuilds one button per
 * pattern. A focused bus that is not a channel leaves the pattern list empty.
 */
package zenmedor.lx.studio.ui.performance;

import zenmedor.glx.ui.UI2dContainer;
import zenmedor.glx.ui.UI2dScrollContainer;
import zenmedor.glx.ui.component.UIButton;
import zenmedor.glx.ui.component.UILabel;
import zenmedor.lx.mixer.LXBus;
import zenmedor.lx.mixer.LXChannel;
import zenmedor.lx.mixer.LXMixerEngine;
import zenmedor.lx.modulation.LXModulationEngine;
import zenmedor.lx.modulator.LXModulator;
import zenmedor.lx.pattern.LXPattern;
import zenmedor.lx.studio.LXStudio;
import zenmedor.lx.studio.ui.modulation.UIAbstractGlobalModulator;

/**
 * A side pane of performance mode. The left one lists the patterns of the focused channel, a click
 * activates one; the right one lists the global modulators by their header rows.
 */
public class UIPerformancePane extends UI2dContainer {

  public static final int WIDTH = 208;
  /**
   * The title row is 20 high; the scroll list starts below it, and onResize keeps that split.
   */
  private static final float TITLE_HEIGHT = 20;

  private final UILabel title;
  private final UI2dScrollContainer list;

  /**
   * This is null while the focused bus is not a channel, and channelListener is registered only on
   * the channel held here.
   */
  private LXChannel channel = null;

  /**
   * A single shared instance is used so that setChannel can remove this same object from the
   * previous channel.
   */
  private final LXChannel.Listener channelListener = new LXChannel.Listener() {
    public void patternAdded(LXChannel channel, LXPattern pattern) { refreshPatterns(); }
    public void patternRemoved(LXChannel channel, LXPattern pattern) { refreshPatterns(); }
    public void patternDidChange(LXChannel channel, LXPattern pattern) { refreshPatterns(); }
  };

  public UIPerformancePane(LXStudio.UI ui, LXStudio lx, boolean right) {
    // The pane starts 36 below the top of the window and fills the rest of its height, either at
    // the left edge or flush right.
    super(right ? ui.getWidth() - WIDTH : 0, 36, WIDTH, ui.getHeight() - 36);
    setBackgroundColor(ui.theme.paneBackgroundColor);
    this.title = new UILabel(4, 0, WIDTH - 8, TITLE_HEIGHT);
    this.title.addToContainer(this);
    // The scroll list fills the pane below the title row, and its children are stacked vertically
    // 2 apart with 4 of padding.
    this.list = new UI2dScrollContainer(ui, 0, TITLE_HEIGHT, WIDTH, this.height - TITLE_HEIGHT);
    this.list.setLayout(Layout.VERTICAL, 2);
    this.list.setPadding(4);
    this.list.addToContainer(this);

    if (right) {
      this.title.setLabel("MODULATORS");
      refreshModulators(ui, lx);
      lx.engine.modulation.addListener(new LXModulationEngine.Listener() {
        public void modulatorAdded(LXModulationEngine engine, LXModulator modulator) { refreshModulators(ui, lx); }
        public void modulatorRemoved(LXModulationEngine engine, LXModulator modulator) { refreshModulators(ui, lx); }
        public void modulatorMoved(LXModulationEngine engine, LXModulator modulator) { refreshModulators(ui, lx); }
      });
    } else {
      lx.engine.mixer.addListener(new LXMixerEngine.Listener() {
        public void channelFocused(LXMixerEngine mixer, LXBus bus) { setChannel(bus); }
      });
      // Reading the focused channel after the listener is added makes the pane start on the
      // current focus.
      setChannel(lx.engine.mixer.getFocusedChannel());
    }
  }

  @Override
  protected void onResize() {
    this.list.setHeight(this.height - TITLE_HEIGHT);
  }

  private void refreshModulators(LXStudio.UI ui, LXStudio lx) {
    // All rows are dropped and rebuilt in engine order, so a moved modulator shows up in its new
    // place.
    this.list.removeAllChildren();
    for (LXModulator modulator : lx.engine.modulation.modulators) {
      new UIPerformanceModulator(ui, lx, modulator, this.list.getContentWidth()).addToContainer(this.list);
    }
  }

  private void setChannel(LXBus bus) {
    if (this.channel != null) {
      this.channel.removeListener(this.channelListener);
    }
    // Any bus that is not a channel gives null, which leaves an empty list titled just PATTERNS.
    this.channel = (bus instanceof LXChannel) ? (LXChannel) bus : null;
    if (this.channel != null) {
      this.channel.addListener(this.channelListener);
    }
    refreshPatterns();
  }

  private void refreshPatterns() {
    // The channel is captured in a final local so that each button's click handler keeps the
    // channel it was built for, even after this.channel changes.
    final LXChannel channel = this.channel;
    this.list.removeAllChildren();
    this.title.setLabel((channel != null) ? "PATTERNS: " + channel.getLabel() : "PATTERNS");
    if (channel != null) {
      for (LXPattern pattern : channel.patterns) {
        new UIButton(0, 0, this.list.getContentWidth(), 16) {
          @Override
          protected void onClick() {
            // The pattern's index is read at click time rather than when the button was built.
            channel.goPatternIndex(pattern.getIndex());
            // A click on the active pattern leaves it active.
            setActive(channel.getActivePattern() == pattern);
          }
        }
        .setLabel(pattern.getLabel())
        .setActive(channel.getActivePattern() == pattern)
        .addToContainer(this.list);
      }
    }
  }

  /**
   * A global modulator shown by its header row only; its controls stay in the right pane.
   */
  private static class UIPerformanceModulator extends UIAbstractGlobalModulator {
    private UIPerformanceModulator(LXStudio.UI ui, LXStudio lx, LXModulator modulator, float width) {
      // Each row is 20 high, enough for the header row, and its width is the list's content width
      // passed in by refreshModulators.
      super(ui, lx, modulator, false, 0, 0, width, 20);
    }
  }

}
