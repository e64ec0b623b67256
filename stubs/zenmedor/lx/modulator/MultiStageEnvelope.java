/* Engine stand-in. */
package zenmedor.lx.modulator;

import zenmedor.lx.LX;

public class MultiStageEnvelope extends LXModulator {
  public MultiStageEnvelope(LX lx) { super(lx); }
}
