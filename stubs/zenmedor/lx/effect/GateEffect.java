/* Engine stand-in. */
package zenmedor.lx.effect;

public class GateEffect extends LXEffect {}
