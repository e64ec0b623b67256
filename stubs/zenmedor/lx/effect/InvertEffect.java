/* Engine stand-in. */
package zenmedor.lx.effect;

import zenmedor.lx.LX;

public class InvertEffect extends LXEffect {
  public InvertEffect(LX lx) { super(lx); }
}
