/* Engine stand-in. */
package zenmedor.lx.modulator;

import zenmedor.lx.LX;

public class MacroSwitches extends LXModulator {
  public MacroSwitches(LX lx) { super(lx); }
}
