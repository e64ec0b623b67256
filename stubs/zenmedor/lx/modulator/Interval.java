/* Engine stand-in. */
package zenmedor.lx.modulator;

public class Interval extends LXModulator {}
