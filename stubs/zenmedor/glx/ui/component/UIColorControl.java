/* Stand-in for the UI toolkit: plain, only what this program calls. */
package zenmedor.glx.ui.component;

import zenmedor.glx.ui.UI;
import zenmedor.glx.ui.vg.VGraphics;
import zenmedor.lx.color.ColorParameter;
import zenmedor.lx.parameter.LXListenableNormalizedParameter;

public class UIColorControl extends UIColorPicker {

  private final ColorParameter color;

  public UIColorControl(float x, float y, ColorParameter color, LXListenableNormalizedParameter part) {
    super(x, y, 44, 42);
    this.color = color;
    bind(part);
    addListener(color, this.redraw);
  }

  @Override
  protected void onDraw(UI ui, VGraphics vg) {
    drawSwatch(ui, vg, 0xff000000 | this.color.getColor());
  }
}
