/* Engine stand-in. */
package zenmedor.lx.effect;

import zenmedor.lx.LX;

public class GateEffect extends LXEffect {
  public GateEffect(LX lx) { super(lx); }
}
