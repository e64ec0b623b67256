/*
 * Collapsible REAPER section whose only child is the parameter-control block that
 * UIDeviceControls.newParameterControls builds for the Reaper object, sized to the section's
 * content width.
 */
package zenmedor.lx.studio.ui.global;

import zenmedor.glx.ui.UI2dContainer;
import zenmedor.glx.ui.component.UICollapsibleSection;
import zenmedor.lx.audio.LXAudioEngine;
import zenmedor.lx.studio.LXStudio;
import zenmedor.lx.studio.ui.device.UIDeviceControls;

/**
 * The Reaper connection's controls.
 */
public class UIReaper extends UICollapsibleSection {

  public UIReaper(LXStudio.UI ui, LXAudioEngine.Reaper reaper, float w) {
    super(ui, 0, 0, w, 0);
    setTitle("REAPER");
    setLayout(UI2dContainer.Layout.VERTICAL, 4);
    UIDeviceControls.newParameterControls(reaper, getContentWidth()).addToContainer(this);
  }

}
