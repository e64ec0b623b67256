/* Engine stand-in. */
package zenmedor.lx.modulator;

public class Smoother extends LXModulator {}
