/* Engine stand-in. */
package zenmedor.lx.modulator;

import zenmedor.lx.LX;

public class NoiseModulator extends LXModulator {
  public NoiseModulator(LX lx) { super(lx); }
}
