/* Engine stand-in. */
package zenmedor.lx.effect;

public class StrobeEffect extends LXEffect {}
