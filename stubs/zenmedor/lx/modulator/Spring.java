/* Engine stand-in. */
package zenmedor.lx.modulator;

import zenmedor.lx.LX;

public class Spring extends LXModulator {
  public Spring(LX lx) { super(lx); }
}
