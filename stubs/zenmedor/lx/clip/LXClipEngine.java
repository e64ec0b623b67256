/* Engine stand-in. */
package zenmedor.lx.clip;

import zenmedor.lx.*;
import zenmedor.lx.parameter.BooleanParameter;

public class LXClipEngine extends LXComponent {

  public final BooleanParameter clipViewExpanded = new BooleanParameter("Clip View", false);

  public LXClipEngine(LX lx) { super(lx, "Clips"); }
}
