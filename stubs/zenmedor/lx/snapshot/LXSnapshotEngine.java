/* Engine stand-in. */
package zenmedor.lx.snapshot;

import zenmedor.lx.*;

public class LXSnapshotEngine extends LXComponent {
  public LXSnapshotEngine(LX lx) { super(lx, "Snapshots"); }
}
