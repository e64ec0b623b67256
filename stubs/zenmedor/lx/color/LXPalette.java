/* Engine stand-in. */
package zenmedor.lx.color;

import zenmedor.lx.*;

/** The global palette, reduced to its primary colour. */
public class LXPalette extends LXComponent {

  public final ColorParameter color = new ColorParameter("Color", 0xffff0000);

  public LXPalette(LX lx) {
    super(lx, "Palette");
    addParameter("color", this.color);
  }
}
