/* Stand-in for the UI toolkit: plain, only what this program calls. */
package zenmedor.glx.ui;

import zenmedor.glx.ui.vg.VGraphics;
import zenmedor.lx.parameter.*;

/** No 3D renderer can be had: a plain dark layer with the mouse and projection modes as parameters. */
public class UI3dContext extends UI2dContext {

  public enum MouseMode { VIEW, PAN, ZOOM }

  public enum ProjectionMode { PERSPECTIVE, ORTHOGRAPHIC }

  public final EnumParameter<MouseMode> mouseMode = new EnumParameter<>("Mouse Mode", MouseMode.VIEW);

  public final EnumParameter<ProjectionMode> projection = new EnumParameter<>("Projection", ProjectionMode.PERSPECTIVE);

  public final BoundedParameter perspective = new BoundedParameter("Perspective", 60, 15, 150);

  public UI3dContext(UI ui, float x, float y, float w, float h) {
    super(ui, x, y, w, h);
    setBackgroundColor(0xff101010);
    addListener(this.mouseMode, this.redraw);
    addListener(this.projection, this.redraw);
  }

  @Override
  protected void onDraw(UI ui, VGraphics vg) {
    vg.fontFace(ui.theme.getControlFont()).fillColor(ui.theme.controlDisabledTextColor)
      .textAlign(VGraphics.Align.LEFT, VGraphics.Align.TOP)
      .text(6, 6, "3D view (" + this.projection.getEnum() + ", " + this.mouseMode.getEnum() + ")");
  }
}
