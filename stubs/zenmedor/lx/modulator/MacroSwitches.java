/* Engine stand-in. */
package zenmedor.lx.modulator;

public class MacroSwitches extends LXModulator {}
