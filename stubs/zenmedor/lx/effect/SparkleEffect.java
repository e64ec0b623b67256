/* Engine stand-in. */
package zenmedor.lx.effect;

public class SparkleEffect extends LXEffect {}
