/* Engine stand-in. */
package zenmedor.lx.effect;

import zenmedor.lx.LX;

public class DynamicsEffect extends LXEffect {
  public DynamicsEffect(LX lx) { super(lx); }
}
