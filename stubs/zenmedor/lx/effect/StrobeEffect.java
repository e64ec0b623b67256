/* Engine stand-in. */
package zenmedor.lx.effect;

import zenmedor.lx.LX;

public class StrobeEffect extends LXEffect {
  public StrobeEffect(LX lx) { super(lx); }
}
