/* Engine stand-in. */
package zenmedor.lx.effect;

import zenmedor.lx.LX;

public class ColorMaskEffect extends LXEffect {
  public ColorMaskEffect(LX lx) { super(lx); }
}
