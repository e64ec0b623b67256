/* Stand-in for the UI toolkit: plain, only what this program calls. */
package zenmedor.glx.ui.component;

import zenmedor.glx.event.*;
import zenmedor.glx.ui.*;
import zenmedor.glx.ui.vg.VGraphics;
import zenmedor.lx.parameter.DiscreteParameter;

public class UIDiscreteColorBox extends UI2dComponent implements UIFocus {

  private static final int[] PALETTE = {
    0xff0094ff, 0xff00c8a0, 0xff80d040, 0xffffd000, 0xffff8000, 0xffff4060, 0xffd040ff, 0xff8060ff
  };

  private final DiscreteParameter parameter;

  public UIDiscreteColorBox(UI ui, DiscreteParameter parameter, float x, float y, float w, float h) {
    super(x, y, w, h);
    this.parameter = parameter;
    addListener(parameter, this.redraw);
  }

  @Override
  public void onMousePressed(MouseEvent mouseEvent, float mx, float my) { this.parameter.increment(); }

  @Override
  protected void onKeyPressed(KeyEvent keyEvent, char keyChar, int keyCode) {
    if (keyEvent.isEnter() || keyCode == KeyEvent.VK_SPACE) {
      keyEvent.consume();
      this.parameter.increment();
    }
  }

  @Override
  protected void onDraw(UI ui, VGraphics vg) {
    vg.fillColor(PALETTE[Math.floorMod(this.parameter.getValuei(), PALETTE.length)])
      .beginPath().roundedRect(0, 0, this.width, this.height, 2).fill();
  }
}
