/* Engine stand-in. */
package zenmedor.lx.modulator;

public class OperatorModulator extends LXModulator {}
