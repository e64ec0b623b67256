/* Engine stand-in. */
package zenmedor.lx.modulator;

import zenmedor.lx.LX;

public class Timer extends LXModulator {
  public Timer(LX lx) { super(lx); }
}
