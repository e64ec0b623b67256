/*
 * Collapsible SNAPSHOTS section whose only child is the parameter-control block that
 * UIDeviceControls.newParameterControls builds for the snapshot engine, sized to the section's
 * content width.
 */
package zenmedor.lx.studio.ui.global;

import zenmedor.glx.ui.UI2dContainer;
import zenmedor.glx.ui.component.UICollapsibleSection;
import zenmedor.lx.snapshot.LXSnapshotEngine;
import zenmedor.lx.studio.LXStudio;
import zenmedor.lx.studio.ui.device.UIDeviceControls;

/**
 * The snapshot engine's recall settings.
 */
public class UISnapshots extends UICollapsibleSection {

  public UISnapshots(LXStudio.UI ui, LXSnapshotEngine snapshots, float w) {
    super(ui, 0, 0, w, 0);
    setTitle("SNAPSHOTS");
    setLayout(UI2dContainer.Layout.VERTICAL, 4);
    UIDeviceControls.newParameterControls(snapshots, getContentWidth()).addToContainer(this);
  }

}
