/*
 * Adds nothing to UIAbstractChannelStripControls beyond handing the group to its constructor as
 * the bus.
 */
package zenmedor.lx.studio.ui.mixer;

import zenmedor.glx.ui.UI;
import zenmedor.lx.LX;
import zenmedor.lx.mixer.LXGroup;

/**
 * Strip controls of a group: the channel controls, which a group shares with its channels.
 */
public class UIGroupStripControls extends UIAbstractChannelStripControls {

  UIGroupStripControls(UI ui, LX lx, LXGroup group) {
    super(ui, lx, group);
  }
}
