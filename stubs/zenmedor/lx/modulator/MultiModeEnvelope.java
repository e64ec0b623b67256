/* Engine stand-in. */
package zenmedor.lx.modulator;

public class MultiModeEnvelope extends LXModulator {}
