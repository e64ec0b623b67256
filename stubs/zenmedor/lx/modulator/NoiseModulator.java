/* Engine stand-in. */
package zenmedor.lx.modulator;

public class NoiseModulator extends LXModulator {}
