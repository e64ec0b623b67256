/* Engine stand-in. */
package zenmedor.lx.command;

import zenmedor.lx.LX;

/** Performs commands; a failure is logged and pushed as an error. */
public class LXCommandEngine {

  private final LX lx;

  public LXCommandEngine(LX lx) { this.lx = lx; }

  public boolean perform(LXCommand command) {
    try {
      command.perform(this.lx);
      return true;
    } catch (Exception x) {
      this.lx.pushError(x, command.getDescription() + " failed: " + x.getLocalizedMessage());
      return false;
    }
  }
}
