/* Engine stand-in. */
package zenmedor.lx.modulator;

import zenmedor.lx.LX;

public class ComparatorModulator extends LXModulator {
  public ComparatorModulator(LX lx) { super(lx); }
}
