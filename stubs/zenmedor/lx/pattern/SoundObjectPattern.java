/* Engine stand-in. */
package zenmedor.lx.pattern;

import zenmedor.lx.LX;

public class SoundObjectPattern extends LXPattern {
  public SoundObjectPattern(LX lx) { super(lx); }
}
