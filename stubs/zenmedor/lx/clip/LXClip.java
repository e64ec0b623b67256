/* Engine stand-in. */
package zenmedor.lx.clip;

import zenmedor.lx.*;
import zenmedor.lx.mixer.LXBus;
import zenmedor.lx.parameter.BooleanParameter;

/** A clip slot of a bus; launching it stops the bus's other clips. */
public class LXClip extends LXComponent {

  public final LXBus bus;
  public final BooleanParameter running = new BooleanParameter("Running", false);

  public LXClip(LX lx, LXBus bus, int index) {
    super(lx, "Clip-" + (index + 1));
    this.bus = bus;
    setParent(bus);
    setIndex(index);
  }

  public void launch() {
    this.bus.clips.forEach(c -> { if (c != null) c.running.setValue(c == this); });
  }

  public void stop() { this.running.setValue(false); }
}
