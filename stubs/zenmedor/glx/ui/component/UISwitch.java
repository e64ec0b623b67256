/* Stand-in for the UI toolkit: plain, only what this program calls. */
package zenmedor.glx.ui.component;

import zenmedor.glx.event.*;
import zenmedor.glx.ui.UI;
import zenmedor.glx.ui.vg.VGraphics;
import zenmedor.lx.parameter.LXListenableNormalizedParameter;

public class UISwitch extends UINormalizedControl {

  public UISwitch(float x, float y, LXListenableNormalizedParameter parameter) { super(x, y, 44, 42); bind(parameter); }

  private void flip() { setNormalized(getNormalized() > .5 ? 0 : 1); }

  @Override
  public void onMousePressed(MouseEvent mouseEvent, float mx, float my) { flip(); }

  @Override
  public void onMouseDragged(MouseEvent mouseEvent, float mx, float my, float dx, float dy) {}

  @Override
  protected void onKeyPressed(KeyEvent keyEvent, char keyChar, int keyCode) {
    if (keyEvent.isEnter() || keyCode == KeyEvent.VK_SPACE) {
      keyEvent.consume();
      flip();
    }
  }

  @Override
  protected void onDraw(UI ui, VGraphics vg) {
    drawSwatch(ui, vg, (getNormalized() > .5 ? ui.theme.primaryColor : ui.theme.controlBackgroundColor).get());
  }
}
