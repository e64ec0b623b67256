/* Engine stand-in. */
package zenmedor.lx.effect;

import zenmedor.lx.LX;

public class BlurEffect extends LXEffect {
  public BlurEffect(LX lx) { super(lx); }
}
