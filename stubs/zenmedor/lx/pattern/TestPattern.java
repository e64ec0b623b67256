/* Engine stand-in. */
package zenmedor.lx.pattern;

import zenmedor.lx.LX;

public class TestPattern extends LXPattern {
  public TestPattern(LX lx) { super(lx); }
}
