/* Engine stand-in. */
package zenmedor.lx.effect;

import zenmedor.lx.LX;

public class ColorizeEffect extends LXEffect {
  public ColorizeEffect(LX lx) { super(lx); }
}
