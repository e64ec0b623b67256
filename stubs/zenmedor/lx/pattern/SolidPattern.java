/* Engine stand-in. */
package zenmedor.lx.pattern;

import zenmedor.lx.LX;

public class SolidPattern extends LXPattern {
  public SolidPattern(LX lx) { super(lx); }
}
