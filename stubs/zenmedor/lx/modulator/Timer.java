/* Engine stand-in. */
package zenmedor.lx.modulator;

public class Timer extends LXModulator {}
