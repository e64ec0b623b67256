/* Engine stand-in. */
package zenmedor.lx.modulator;

import zenmedor.lx.LX;

public class OperatorModulator extends LXModulator {
  public OperatorModulator(LX lx) { super(lx); }
}
