/* Engine stand-in. */
package zenmedor.lx.structure;

import zenmedor.lx.*;

@LXCategory(LXCategory.CORE)
public class PointFixture extends LXFixture {
  @Override public int size() { return 1; }
}
