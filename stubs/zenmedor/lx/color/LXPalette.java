/* Engine stand-in. */
package zenmedor.lx.color;

import zenmedor.lx.LX;
import zenmedor.lx.LXComponent;

public class LXPalette extends LXComponent {
  public LXPalette(LX lx) { super(lx, "Palette"); }
}
