/* Engine stand-in. */
package zenmedor.lx.modulator;

public class MultiTrig extends LXModulator {}
