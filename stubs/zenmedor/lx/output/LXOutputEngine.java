/* Engine stand-in. */
package zenmedor.lx.output;

import zenmedor.lx.*;
import zenmedor.lx.parameter.*;

/** Output to the lights (no network output is sent here): on/off and master brightness. */
public class LXOutputEngine extends LXComponent {

  public final BooleanParameter enabled = new BooleanParameter("Live", true)
    .setDescription("Whether output to the lights is on");

  public final BoundedParameter brightness = new BoundedParameter("Brightness", 1)
    .setDescription("Master brightness of the output");

  /** On when the model has more points than the permissions let output. */
  public final BooleanParameter restricted = new BooleanParameter("Restricted", false);

  public LXOutputEngine(LX lx) {
    super(lx, "Output");
    addParameter("enabled", this.enabled);
    addParameter("brightness", this.brightness);
  }
}
