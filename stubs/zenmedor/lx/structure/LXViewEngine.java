/* Engine stand-in. */
package zenmedor.lx.structure;

import zenmedor.lx.LX;
import zenmedor.lx.LXComponent;

public class LXViewEngine extends LXComponent {
  public LXViewEngine(LX lx) { super(lx, "Views"); }
}
