/*
 * A full-width view under the 36-high top strip. When shown, it covers the panes with a plain
 * background and centred "Loading project..." text.
 */
package zenmedor.lx.studio.ui;

import zenmedor.glx.ui.UI;
import zenmedor.glx.ui.UI2dContext;
import zenmedor.glx.ui.vg.VGraphics;
import zenmedor.lx.studio.LXStudio;

/**
 * The modal view shown below the top strip while a project is loading. It hides until the
 * project listener shows it.
 */
public class UILoading extends UI2dContext {

  public UILoading(LXStudio.UI ui, LXStudio lx) {
    super(ui, 0, 36, ui.getWidth(), ui.getHeight() - 36);
    setBackgroundColor(ui.theme.paneBackgroundColor);
    // Mouse presses are consumed, so clicks don't reach the views beneath while a project loads.
    setConsumeMousePress(true);
    setVisible(false);
  }

  @Override
  protected void onDraw(UI ui, VGraphics vg) {
    vg.fontFace(ui.theme.getControlFont());
    vg.fillColor(ui.theme.controlTextColor);
    vg.textAlign(VGraphics.Align.CENTER, VGraphics.Align.MIDDLE);
    vg.text(this.width / 2, this.height / 2, "Loading project...");
  }

}
