/* Engine stand-in. */
package zenmedor.lx.modulator;

public class Damper extends LXModulator {}
