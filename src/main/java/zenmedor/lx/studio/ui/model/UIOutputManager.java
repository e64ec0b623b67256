/*
 * Collapsible OUTPUT section whose only child is the parameter-control block that
 * UIDeviceControls.newParameterControls builds for lx.engine.output, sized to the section's
 * content width.
 */
package zenmedor.lx.studio.ui.model;

import zenmedor.glx.ui.UI2dContainer;
import zenmedor.glx.ui.component.UICollapsibleSection;
import zenmedor.lx.studio.LXStudio;
import zenmedor.lx.studio.ui.device.UIDeviceControls;

/**
 * The output engine's controls: live output on or off, and master brightness.
 */
public class UIOutputManager extends UICollapsibleSection {

  public UIOutputManager(LXStudio.UI ui, LXStudio lx, float w) {
    super(ui, 0, 0, w, 0);
    setTitle("OUTPUT");
    setLayout(UI2dContainer.Layout.VERTICAL, 4);
    UIDeviceControls.newParameterControls(lx.engine.output, getContentWidth()).addToContainer(this);
  }

}
