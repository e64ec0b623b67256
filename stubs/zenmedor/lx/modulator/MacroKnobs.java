/* Engine stand-in. */
package zenmedor.lx.modulator;

import zenmedor.lx.LX;

public class MacroKnobs extends LXModulator {
  public MacroKnobs(LX lx) { super(lx); }
}
