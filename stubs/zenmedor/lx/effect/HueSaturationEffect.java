/* Engine stand-in. */
package zenmedor.lx.effect;

import zenmedor.lx.LX;

public class HueSaturationEffect extends LXEffect {
  public HueSaturationEffect(LX lx) { super(lx); }
}
