/* Engine stand-in. */
package zenmedor.lx.modulator;

import zenmedor.lx.LX;

public class VariableLFO extends LXPeriodicModulator {
  public VariableLFO(LX lx) { super(lx); }
}
