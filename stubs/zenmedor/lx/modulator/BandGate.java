/* Engine stand-in. */
package zenmedor.lx.modulator;

public class BandGate extends LXModulator {}
