/* Engine stand-in. */
package zenmedor.lx.effect;

public class ColorizeEffect extends LXEffect {}
