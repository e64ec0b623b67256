/* Engine stand-in. */
package zenmedor.lx.modulator;

public class MacroKnobs extends LXModulator {}
