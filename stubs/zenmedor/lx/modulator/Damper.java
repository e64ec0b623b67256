/* Engine stand-in. */
package zenmedor.lx.modulator;

import zenmedor.lx.LX;

public class Damper extends LXModulator {
  public Damper(LX lx) { super(lx); }
}
