/* Engine stand-in. */
package zenmedor.lx.mixer;

import java.util.*;

import zenmedor.lx.LX;

/** A group of channels, which follow it directly in the mixer's channel list. */
public class LXGroup extends LXAbstractChannel {

  public final List<LXChannel> channels = new ArrayList<>();

  public LXGroup(LX lx) { super(lx, "Group"); }

  public LXChannel getLastChannel() {
    return this.channels.isEmpty() ? null : this.channels.get(this.channels.size() - 1);
  }
}
