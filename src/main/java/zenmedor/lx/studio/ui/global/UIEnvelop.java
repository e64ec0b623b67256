/*
 * Collapsible ENVELOP section whose only child is the parameter-control block that
 * UIDeviceControls.newParameterControls builds for the Envelop object, sized to the section's
 * content width.
 */
package zenmedor.lx.studio.ui.global;

import zenmedor.glx.ui.UI2dContainer;
import zenmedor.glx.ui.component.UICollapsibleSection;
import zenmedor.lx.audio.LXAudioEngine;
import zenmedor.lx.studio.LXStudio;
import zenmedor.lx.studio.ui.device.UIDeviceControls;

/**
 * The Envelop connection's controls.
 */
public class UIEnvelop extends UICollapsibleSection {

  public UIEnvelop(LXStudio.UI ui, LXAudioEngine.Envelop envelop, float w) {
    super(ui, 0, 0, w, 0);
    setTitle("ENVELOP");
    setLayout(UI2dContainer.Layout.VERTICAL, 4);
    UIDeviceControls.newParameterControls(envelop, getContentWidth()).addToContainer(this);
  }

}
