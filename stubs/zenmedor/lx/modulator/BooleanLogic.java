/* Engine stand-in. */
package zenmedor.lx.modulator;

import zenmedor.lx.LX;

public class BooleanLogic extends LXModulator {
  public BooleanLogic(LX lx) { super(lx); }
}
