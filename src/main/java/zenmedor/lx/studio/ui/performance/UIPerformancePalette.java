/*
 * Collapsible section, 208 by 68, that sits flush with the window's bottom-right corner. Its three
 * controls bind directly to the engine palette's color parameter and to that color's hue,
 * saturation and brightness.
 */
package zenmedor.lx.studio.ui.performance;

import zenmedor.glx.ui.component.UICollapsibleSection;
import zenmedor.glx.ui.component.UIColorControl;
import zenmedor.glx.ui.component.UIKnob;
import zenmedor.lx.color.LXPalette;
import zenmedor.lx.studio.LXStudio;

/**
 * The palette panel of performance mode, at the right edge: the palette's swatch, which sets the
 * hue, and knobs for saturation and brightness. Collapsing or expanding it calls onExpanded once
 * its height has changed.
 */
public class UIPerformancePalette extends UICollapsibleSection {

  public static final int WIDTH = 208;
  private static final int HEIGHT = 68;

  public UIPerformancePalette(LXStudio.UI ui, LXStudio lx) {
    super(ui, ui.getWidth() - WIDTH, ui.getHeight() - HEIGHT, WIDTH, HEIGHT);
    setTitle("PALETTE");
    final LXPalette palette = lx.engine.palette;
    // The controls are placed 48 apart starting at x 4, all on the row just under the title.
    addChildren(
      new UIColorControl(4, 22, palette.color, palette.color.hue),
      new UIKnob(52, 22, palette.color.saturation),
      new UIKnob(100, 22, palette.color.brightness)
    );
  }

}
