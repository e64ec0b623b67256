/* Engine stand-in. */
package zenmedor.lx.pattern;

import zenmedor.lx.LX;

public class PlanesPattern extends LXPattern {
  public PlanesPattern(LX lx) { super(lx); }
}
