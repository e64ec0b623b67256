/* Engine stand-in. */
package zenmedor.lx.effect;

public class InvertEffect extends LXEffect {}
