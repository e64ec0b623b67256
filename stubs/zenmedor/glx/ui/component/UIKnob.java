/* Stand-in for the UI toolkit: plain, only what this program calls. */
package zenmedor.glx.ui.component;

import zenmedor.glx.ui.UI;
import zenmedor.glx.ui.vg.VGraphics;
import zenmedor.lx.parameter.LXListenableNormalizedParameter;

public class UIKnob extends UINormalizedControl {

  public UIKnob(float x, float y, LXListenableNormalizedParameter parameter) { super(x, y, 44, 42); bind(parameter); }

  @Override
  protected void onDraw(UI ui, VGraphics vg) {
    float cx = this.width / 2, cy = 14, r = 13;
    vg.fillColor(ui.theme.controlBackgroundColor).beginPath().ellipse(cx, cy, r, r).fill();
    vg.strokeColor(ui.theme.controlBorderColor).stroke();
    double a = Math.PI * (.75 + 1.5 * getNormalized());
    vg.strokeColor(isEnabled() ? ui.theme.primaryColor : ui.theme.controlDisabledValueColor).strokeWidth(2).beginPath()
      .line(cx, cy, cx + (float) Math.cos(a) * r, cy + (float) Math.sin(a) * r).stroke();
    vg.strokeWidth(1);
    drawLabel(ui, vg, 30);
  }
}
