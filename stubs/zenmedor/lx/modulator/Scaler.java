/* Engine stand-in. */
package zenmedor.lx.modulator;

import zenmedor.lx.LX;

public class Scaler extends LXModulator {
  public Scaler(LX lx) { super(lx); }
}
