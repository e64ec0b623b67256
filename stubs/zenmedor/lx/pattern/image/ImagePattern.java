/* Engine stand-in. */
package zenmedor.lx.pattern.image;

import zenmedor.lx.LX;
import zenmedor.lx.pattern.LXPattern;

public class ImagePattern extends LXPattern {
  public ImagePattern(LX lx) { super(lx); }
}
