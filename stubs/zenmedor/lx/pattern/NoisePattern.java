/* Engine stand-in. */
package zenmedor.lx.pattern;

import zenmedor.lx.LX;

public class NoisePattern extends LXPattern {
  public NoisePattern(LX lx) { super(lx); }
}
