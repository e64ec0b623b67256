/* Engine stand-in. */
package zenmedor.lx.modulation;

import zenmedor.lx.*;
import zenmedor.lx.parameter.*;

public abstract class LXParameterModulation extends LXComponent {

  public final LXNormalizedParameter source;
  public final LXListenableParameter target;

  protected LXParameterModulation(LX lx, LXNormalizedParameter source, LXListenableParameter target) {
    super(lx, source.getLabel() + " > " + target.getLabel());
    this.source = source;
    this.target = target;
  }
}
