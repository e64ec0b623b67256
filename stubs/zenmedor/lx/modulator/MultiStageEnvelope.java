/* Engine stand-in. */
package zenmedor.lx.modulator;

public class MultiStageEnvelope extends LXModulator {}
