/* Engine stand-in. */
package zenmedor.lx.modulator;

import zenmedor.lx.LX;

public class StepSequencer extends LXModulator {
  public StepSequencer(LX lx) { super(lx); }
}
