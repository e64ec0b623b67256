/* Engine stand-in. */
package zenmedor.lx.pattern.image;

import zenmedor.lx.LX;
import zenmedor.lx.pattern.LXPattern;

public class SlideshowPattern extends LXPattern {
  public SlideshowPattern(LX lx) { super(lx); }
}
