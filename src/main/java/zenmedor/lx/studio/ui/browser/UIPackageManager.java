/*
 * Lists each package file in the registry with its class count, rebuilding every row on each
 * registry content change. When there are none, it shows the folder where packages are looked for.
 * The constructor registers the listener and fills the list at once.
 */
package zenmedor.lx.studio.ui.browser;

import zenmedor.glx.ui.UI2dContainer;
import zenmedor.glx.ui.component.UICollapsibleSection;
import zenmedor.glx.ui.component.UILabel;
import zenmedor.lx.LX;
import zenmedor.lx.LXRegistry;
import zenmedor.lx.studio.LXStudio;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * The packages loaded from the Packages folder, one row per jar file with its number of classes,
 * listed again whenever the registry's content changes.
 */
public class UIPackageManager extends UICollapsibleSection implements LXRegistry.Listener {

  private final LXStudio.UI ui;

  public UIPackageManager(LXStudio.UI ui, LXStudio lx, float x, float y, float w) {
    super(ui, x, y, w, 0);
    this.ui = ui;
    setTitle("PACKAGES");
    setLayout(UI2dContainer.Layout.VERTICAL, 2);
    lx.registry.addListener(this);
    contentChanged(lx);
  }

  @Override
  public void contentChanged(LX lx) {
    // Every row is rebuilt; no label is reused.
    removeAllChildren();
    for (Map.Entry<File, List<Class<?>>> entry : lx.registry.packages.entrySet()) {
      int classes = entry.getValue().size();
      // The count picks singular or plural: 1 gives "(1 class)" and 3 gives "(3 classes)". The
      // full path goes in the description.
      new UILabel.Control(this.ui, 0, 0, getContentWidth(), 16, entry.getKey().getName() + " (" + classes + ((classes == 1) ? " class)" : " classes)"))
        .setDescription(entry.getKey().getAbsolutePath())
        .addToContainer(this);
    }
    // With no packages, this notice is the only row.
    if (lx.registry.packages.isEmpty()) {
      new UILabel.Control(this.ui, 0, 0, getContentWidth(), 16, "No packages in " + new File(LX.getMediaPath(), "Packages"))
        .setBreakLines(true, true)
        .setFontColor(this.ui.theme.controlDisabledTextColor)
        .addToContainer(this);
    }
  }

}
