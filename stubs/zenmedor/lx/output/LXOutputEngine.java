/* Engine stand-in. */
package zenmedor.lx.output;

import zenmedor.lx.LX;
import zenmedor.lx.LXComponent;
import zenmedor.lx.parameter.BooleanParameter;

public class LXOutputEngine extends LXComponent {

  /** On when the model has more points than the permissions let output. */
  public final BooleanParameter restricted = new BooleanParameter("Restricted", false);

  public LXOutputEngine(LX lx) { super(lx, "Output"); }
}
