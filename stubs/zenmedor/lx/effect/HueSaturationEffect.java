/* Engine stand-in. */
package zenmedor.lx.effect;

public class HueSaturationEffect extends LXEffect {}
