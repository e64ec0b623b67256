/* Engine stand-in. */
package zenmedor.lx.pattern;

import zenmedor.lx.LX;

public class GradientPattern extends LXPattern {
  public GradientPattern(LX lx) { super(lx); }
}
