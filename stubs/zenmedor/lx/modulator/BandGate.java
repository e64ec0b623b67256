/* Engine stand-in. */
package zenmedor.lx.modulator;

import zenmedor.lx.LX;

public class BandGate extends LXModulator {
  public BandGate(LX lx) { super(lx); }
}
