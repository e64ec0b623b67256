/* Engine stand-in. */
package zenmedor.lx.modulator;

import zenmedor.lx.LX;

public class MacroTriggers extends LXModulator {
  public MacroTriggers(LX lx) { super(lx); }
}
