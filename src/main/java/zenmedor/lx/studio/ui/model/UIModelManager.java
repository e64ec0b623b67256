/*
 * Shows fixture and point counts, plus a note that is visible while lx.structure.isStatic is on.
 * An LX listener supplies the counts, and it is called once directly so the labels are filled
 * before any model change.
 */
package zenmedor.lx.studio.ui.model;

import zenmedor.glx.ui.UI2dContainer;
import zenmedor.glx.ui.component.UICollapsibleSection;
import zenmedor.glx.ui.component.UILabel;
import zenmedor.lx.LX;
import zenmedor.lx.model.LXModel;
import zenmedor.lx.studio.LXStudio;

/**
 * Summary of the model: how many fixtures and points it has, and whether it is static (set by
 * the program, its fixtures not editable).
 */
public class UIModelManager extends UICollapsibleSection {

  public UIModelManager(LXStudio.UI ui, LXStudio lx, float w) {
    super(ui, 0, 0, w, 0);
    setTitle("MODEL");
    setLayout(UI2dContainer.Layout.VERTICAL, 2);

    UILabel fixtures = new UILabel.Control(ui, 0, 0, 60, 16, "");
    UILabel points = new UILabel.Control(ui, 0, 0, 60, 16, "");
    addChildren(
      controlRow(ui, "Fixtures", fixtures),
      controlRow(ui, "Points", points)
    );
    UILabel isStatic = (UILabel) new UILabel.Control(ui, 0, 0, getContentWidth(), 16, "Static model, its fixtures are set by the program")
      .setBreakLines(true, true)
      .setFontColor(ui.theme.controlDisabledTextColor)
      .addToContainer(this);
    // The listener reads the parameter itself rather than its argument and is run once at
    // registration.
    addListener(lx.structure.isStatic, p -> isStatic.setVisible(lx.structure.isStatic.isOn()), true);

    LX.Listener counts = new LX.Listener() {
      @Override
      public void modelChanged(LX lx, LXModel model) {
        // The fixture count comes from the structure's list; the point count comes from the model
        // passed in.
        fixtures.setLabel(String.valueOf(lx.structure.fixtures.size()));
        points.setLabel(String.valueOf(model.size));
      }
    };
    lx.addListener(counts);
    // This direct call fills the still-empty labels with the current counts.
    counts.modelChanged(lx, lx.structure.getModel());
  }

}
