/* Stand-in for the UI toolkit: plain, only what this program calls. */
package zenmedor.glx.ui.component;

import zenmedor.glx.event.*;
import zenmedor.glx.ui.*;
import zenmedor.glx.ui.vg.VGraphics;
import zenmedor.lx.parameter.*;

/** The shared part of knobs, sliders and switches: a bound normalized parameter, drags and arrow keys. */
abstract class UINormalizedControl extends UI2dComponent implements UIFocus {

  private LXListenableNormalizedParameter parameter = null;
  private final LXParameterListener parameterListener = p -> redraw();

  UINormalizedControl(float x, float y, float w, float h) { super(x, y, w, h); }

  void bind(LXListenableNormalizedParameter parameter) {
    if (this.parameter != null) {
      this.parameter.removeListener(this.parameterListener);
    }
    this.parameter = parameter;
    if (parameter != null) {
      parameter.addListener(this.parameterListener);
    }
    redraw();
  }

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

  @Override
  public void dispose() { bind(null); super.dispose(); }
}
