/* Engine stand-in. */
package zenmedor.lx.modulator;

public class StepSequencer extends LXModulator {}
