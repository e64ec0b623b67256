/* Engine stand-in. */
package zenmedor.lx.modulator;

public class MacroTriggers extends LXModulator {}
