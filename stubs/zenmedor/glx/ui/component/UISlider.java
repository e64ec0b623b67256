/* Stand-in for the UI toolkit: plain, only what this program calls. */
package zenmedor.glx.ui.component;

import zenmedor.glx.ui.*;
import zenmedor.glx.ui.vg.VGraphics;
import zenmedor.lx.parameter.LXListenableNormalizedParameter;

public class UISlider extends UINormalizedControl {

  public enum Direction { HORIZONTAL, VERTICAL }

  private final Direction direction;
  private boolean showLabel = true;
  private UIColor fillColor;

  public UISlider(Direction direction, float x, float y, float w, float h) {
    super(x, y, w, h);
    this.direction = direction;
  }

  public UISlider setParameter(LXListenableNormalizedParameter parameter) { bind(parameter); return this; }

  public UISlider setShowLabel(boolean showLabel) { this.showLabel = showLabel; redraw(); return this; }

  public UISlider setFillColor(UIColor fillColor) { this.fillColor = fillColor; redraw(); return this; }

  public UISlider resetFillColor() { return setFillColor(null); }

  @Override
  double dragAmount(float dx, float dy) {
    return (this.direction == Direction.VERTICAL) ? -dy / Math.max(1, this.height - 4) : dx / Math.max(1, this.width - 4);
  }

  @Override
  protected void onDraw(UI ui, VGraphics vg) {
    float n = (float) getNormalized();
    float labelHeight = (this.showLabel && getParameter() != null) ? 12 : 0;
    float h = this.height - labelHeight;
    vg.fillColor(ui.theme.controlBackgroundColor).beginPath().roundedRect(0, 0, this.width, h, 2).fill();
    vg.strokeColor(ui.theme.controlBorderColor).stroke();
    vg.fillColor(this.fillColor != null ? this.fillColor : ui.theme.primaryColor).beginPath();
    if (this.direction == Direction.VERTICAL) {
      vg.rect(2, 2 + (h - 4) * (1 - n), this.width - 4, (h - 4) * n);
    } else {
      vg.rect(2, 2, (this.width - 4) * n, h - 4);
    }
    vg.fill();
    if (labelHeight > 0) {
      drawLabel(ui, vg, h + 1);
    }
  }
}
