/* Engine stand-in. */
package zenmedor.lx.modulator;

import zenmedor.lx.LX;

public class Randomizer extends LXModulator {
  public Randomizer(LX lx) { super(lx); }
}
