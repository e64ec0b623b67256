/*
 * Collapsible section, 208 by 68, placed at the bottom-left of the window. Its button is bound to
 * the audio engine's enabled parameter, and its vertical meter shows the engine's audio meter.
 */
package zenmedor.lx.studio.ui.performance;

import zenmedor.glx.ui.component.UIButton;
import zenmedor.glx.ui.component.UICollapsibleSection;
import zenmedor.glx.ui.component.UIMeter;
import zenmedor.lx.studio.LXStudio;

/**
 * The audio panel of performance mode: the input switch and the level meter. Collapsing or
 * expanding it calls onExpanded once its height has changed.
 */
public class UIPerformanceAudio extends UICollapsibleSection {

  public static final int WIDTH = 208;
  private static final int HEIGHT = 68;

  public UIPerformanceAudio(LXStudio.UI ui, LXStudio lx) {
    // The y position is the window height less the section's height, so the section sits flush
    // with the bottom edge.
    super(ui, 0, ui.getHeight() - HEIGHT, WIDTH, HEIGHT);
    setTitle("AUDIO");
    addChildren(
      new UIButton(4, 22, 60, 16, lx.engine.audio.enabled)
        .setActiveLabel("Input On")
        .setInactiveLabel("Input Off"),
      UIMeter.newVerticalMeter(ui, lx.engine.audio.meter, 12, 40)
        .setPosition(WIDTH - 16, 22)
    );
  }

}
