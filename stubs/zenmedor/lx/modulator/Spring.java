/* Engine stand-in. */
package zenmedor.lx.modulator;

public class Spring extends LXModulator {}
