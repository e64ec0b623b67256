/* Engine stand-in. */
package zenmedor.lx.modulator;

public class Scaler extends LXModulator {}
