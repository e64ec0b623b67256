/* Stand-in for the UI toolkit: plain, only what this program calls. */
package zenmedor.glx.ui.component;

import zenmedor.glx.ui.*;
import zenmedor.glx.ui.vg.VGraphics;

public class UIImage extends UI2dComponent {

  private final VGraphics.Image icon;
  private UIColor tintColor;

  public UIImage(VGraphics.Image icon, float x, float y) { super(x, y, icon.width, icon.height); this.icon = icon; }

  public UIImage setTintColor(UIColor tintColor) { this.tintColor = tintColor; redraw(); return this; }

  /**
   * Only an outline is drawn; a real image component draws the icon.
   */
  @Override
  protected void onDraw(UI ui, VGraphics vg) {
    vg.strokeColor(this.tintColor != null ? this.tintColor : ui.theme.controlTextColor)
      .beginPath().roundedRect(2.5f, 2.5f, this.width - 5, this.height - 5, 2).stroke();
  }
}
