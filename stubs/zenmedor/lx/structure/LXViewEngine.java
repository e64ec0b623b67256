/* Engine stand-in. */
package zenmedor.lx.structure;

import zenmedor.lx.*;

/**
 * Empty in this stub, so it holds no views, unlike the engine's view engine, which defines views
 * of the model.
 */
public class LXViewEngine extends LXComponent {
  public LXViewEngine(LX lx) { super(lx, "Views"); }
}
