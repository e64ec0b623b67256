/* Engine stand-in. */
package zenmedor.lx.structure;

import zenmedor.lx.*;
import zenmedor.lx.parameter.DiscreteParameter;

@LXCategory(LXCategory.CORE)
public class GridFixture extends LXFixture {
  public final DiscreteParameter numRows = points("numRows", "Rows");
  public final DiscreteParameter numColumns = points("numColumns", "Columns");
  public GridFixture(LX lx) { super(lx); }
  @Override public int size() { return this.numRows.getValuei() * this.numColumns.getValuei(); }
}
