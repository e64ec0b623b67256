/* Engine stand-in. */
package zenmedor.lx.pattern;

import zenmedor.lx.LX;

public class ChasePattern extends LXPattern {
  public ChasePattern(LX lx) { super(lx); }
}
