/* Engine stand-in. */
package zenmedor.lx.pattern;

import zenmedor.lx.LX;

public class SparklePattern extends LXPattern {
  public SparklePattern(LX lx) { super(lx); }
}
