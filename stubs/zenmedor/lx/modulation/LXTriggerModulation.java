/* Engine stand-in. */
package zenmedor.lx.modulation;

import zenmedor.lx.LX;
import zenmedor.lx.parameter.*;

/** Turns the target on each time the source turns on. */
public class LXTriggerModulation extends LXParameterModulation {

  private final LXParameterListener listener;

  public LXTriggerModulation(LX lx, BooleanParameter source, BooleanParameter target) {
    super(lx, source, target);
    source.addListener(this.listener = p -> {
      if (source.isOn()) target.setValue(true);
    });
  }

  @Override
  public void dispose() {
    ((BooleanParameter) this.source).removeListener(this.listener);
    super.dispose();
  }
}
