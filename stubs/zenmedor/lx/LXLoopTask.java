/* Engine stand-in. */
package zenmedor.lx;

@FunctionalInterface
public interface LXLoopTask {
  void loop(double deltaMs);
}
