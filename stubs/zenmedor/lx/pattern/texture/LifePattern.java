/* Engine stand-in. */
package zenmedor.lx.pattern.texture;

import zenmedor.lx.LX;
import zenmedor.lx.pattern.LXPattern;

public class LifePattern extends LXPattern {
  public LifePattern(LX lx) { super(lx); }
}
