/* Engine stand-in. */
package zenmedor.lx.effect;

public class BlurEffect extends LXEffect {}
