/* Engine stand-in. */
package zenmedor.lx.modulator;

import zenmedor.lx.LX;

public class MultiTrig extends LXModulator {
  public MultiTrig(LX lx) { super(lx); }
}
