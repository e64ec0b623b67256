/* Engine stand-in. */
package zenmedor.lx.parameter;

@FunctionalInterface
public interface LXParameterListener {
  void onParameterChanged(LXParameter p);
}
