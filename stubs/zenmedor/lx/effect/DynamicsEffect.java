/* Engine stand-in. */
package zenmedor.lx.effect;

public class DynamicsEffect extends LXEffect {}
