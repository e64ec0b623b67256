/* Engine stand-in. */
package zenmedor.lx.modulator;

import zenmedor.lx.LX;

public class MultiModeEnvelope extends LXModulator {
  public MultiModeEnvelope(LX lx) { super(lx); }
}
