/* Engine stand-in. */
package zenmedor.lx.modulator;

public class BooleanLogic extends LXModulator {}
