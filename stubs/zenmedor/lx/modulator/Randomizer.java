/* Engine stand-in. */
package zenmedor.lx.modulator;

public class Randomizer extends LXModulator {}
