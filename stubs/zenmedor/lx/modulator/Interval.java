/* Engine stand-in. */
package zenmedor.lx.modulator;

import zenmedor.lx.LX;

public class Interval extends LXModulator {
  public Interval(LX lx) { super(lx); }
}
