/* Engine stand-in. */
package zenmedor.lx.modulator;

public class ComparatorModulator extends LXModulator {}
