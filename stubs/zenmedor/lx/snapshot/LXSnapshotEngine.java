/* Engine stand-in. */
package zenmedor.lx.snapshot;

import zenmedor.lx.*;
import zenmedor.lx.parameter.*;

/** Snapshot recall settings (no snapshots are stored here). */
public class LXSnapshotEngine extends LXComponent {

  public final BooleanParameter transitionEnabled = new BooleanParameter("Transition", false)
    .setDescription("Whether recalling a snapshot fades to it");

  public final BoundedParameter transitionTimeSecs = new BoundedParameter("Time", 5, .1, 180)
    .setDescription("Length of the fade to a recalled snapshot, in seconds");

  public LXSnapshotEngine(LX lx) {
    super(lx, "Snapshots");
    addParameter("transitionEnabled", this.transitionEnabled);
    addParameter("transitionTimeSecs", this.transitionTimeSecs);
  }
}
