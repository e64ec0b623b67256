/*
 * Shows the view engine's parameter controls, or a greyed "No views" label when it has none.
 */
package zenmedor.lx.studio.ui.model;

import zenmedor.glx.ui.UI2dContainer;
import zenmedor.glx.ui.component.UICollapsibleSection;
import zenmedor.glx.ui.component.UILabel;
import zenmedor.lx.structure.LXViewEngine;
import zenmedor.lx.studio.LXStudio;
import zenmedor.lx.studio.ui.device.UIDeviceControls;

/**
 * The view engine's settings, or a note when it has none.
 */
public class UIViews extends UICollapsibleSection {

  public UIViews(LXStudio.UI ui, LXViewEngine views, float w) {
    super(ui, 0, 0, w, 0);
    setTitle("VIEWS");
    setLayout(UI2dContainer.Layout.VERTICAL, 4);
    UI2dContainer controls = UIDeviceControls.newParameterControls(views, getContentWidth());
    // The control block is built first only to test it; when it has no children it is dropped and
    // the label takes its place.
    if (controls.getChildren().isEmpty()) {
      new UILabel.Control(ui, 0, 0, getContentWidth(), 16, "No views")
        .setFontColor(ui.theme.controlDisabledTextColor)
        .addToContainer(this);
    } else {
      controls.addToContainer(this);
    }
  }

}
