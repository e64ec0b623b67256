/* Stand-in for the UI toolkit: plain, only what this program calls. */
package zenmedor.glx.ui.component;

import zenmedor.glx.event.*;
import zenmedor.glx.ui.*;
import zenmedor.glx.ui.vg.VGraphics;
import zenmedor.lx.parameter.*;

abstract class UINormalizedControl extends UI2dComponent implements UIFocus {

  private LXListenableNormalizedParameter parameter;

  UINormalizedControl(float x, float y, float w, float h) { super(x, y, w, h); }

  void bind(LXListenableNormalizedParameter parameter) { this.parameter = rebind(this.parameter, parameter, this.redraw); }

  public LXListenableNormalizedParameter getParameter() { return this.parameter; }

  double getNormalized() { return (this.parameter != null) ? this.parameter.getNormalized() : 0; }

  void setNormalized(double normalized) {
    if (this.parameter != null && isEnabled()) {
      this.parameter.setNormalized(Math.max(0, Math.min(1, normalized)));
    }
  }

  double dragAmount(float dx, float dy) { return -dy / 100; }

  @Override
  public void onMouseDragged(MouseEvent mouseEvent, float mx, float my, float dx, float dy) {
    mouseEvent.consume();
    setNormalized(getNormalized() + dragAmount(dx, dy) * (mouseEvent.isShiftDown() ? .1 : 1));
  }

  @Override
  protected void onKeyPressed(KeyEvent keyEvent, char keyChar, int keyCode) {
    int sign = (keyCode == KeyEvent.VK_UP || keyCode == KeyEvent.VK_RIGHT) ? 1
      : (keyCode == KeyEvent.VK_DOWN || keyCode == KeyEvent.VK_LEFT) ? -1 : 0;
    if (sign != 0 && !keyEvent.isCommand()) {
      keyEvent.consume();
      setNormalized(getNormalized() + sign * (keyEvent.isShiftDown() ? .01 : .05));
    }
  }

  void drawLabel(UI ui, VGraphics vg, float y) {
    if (this.parameter != null) {
      vg.fontFace(ui.theme.getControlFont()).fillColor(ui.theme.controlTextColor)
        .textAlign(VGraphics.Align.CENTER, VGraphics.Align.TOP).text(this.width / 2, y, this.parameter.getLabel());
    }
  }

  void drawSwatch(UI ui, VGraphics vg, int argb) {
    vg.fillColor(argb).beginPath().roundedRect(this.width / 2 - 13, 1, 26, 26, 4).fill();
    vg.strokeColor(ui.theme.controlBorderColor).stroke();
    drawLabel(ui, vg, 30);
  }

  @Override
  public void dispose() { bind(null); super.dispose(); }
}
