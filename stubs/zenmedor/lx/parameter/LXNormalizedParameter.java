/* Engine stand-in. */
package zenmedor.lx.parameter;

public interface LXNormalizedParameter extends LXParameter {

  double getNormalized();

  default float getNormalizedf() { return (float) getNormalized(); }

  LXNormalizedParameter setNormalized(double normalized);
}
