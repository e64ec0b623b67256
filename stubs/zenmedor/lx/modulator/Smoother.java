/* Engine stand-in. */
package zenmedor.lx.modulator;

import zenmedor.lx.LX;

public class Smoother extends LXModulator {
  public Smoother(LX lx) { super(lx); }
}
