/* Engine stand-in. */
package zenmedor.lx.effect;

import zenmedor.lx.LX;

public class SparkleEffect extends LXEffect {
  public SparkleEffect(LX lx) { super(lx); }
}
