/* Engine stand-in. */
package zenmedor.lx.effect;

public class ColorMaskEffect extends LXEffect {}
