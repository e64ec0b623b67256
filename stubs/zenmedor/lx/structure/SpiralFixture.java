/* Engine stand-in. */
package zenmedor.lx.structure;

import zenmedor.lx.*;
import zenmedor.lx.parameter.DiscreteParameter;

@LXCategory(LXCategory.CORE)
public class SpiralFixture extends LXFixture {
  public final DiscreteParameter numPoints = points("numPoints", "Points");
  @Override public int size() { return this.numPoints.getValuei(); }
}
