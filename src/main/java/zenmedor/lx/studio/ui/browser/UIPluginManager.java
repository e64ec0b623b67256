/*
 * Shows each registered plugin by its simple class name, with a highlighted error row under any
 * plugin whose getException is set. Registry changes rebuild the rows directly. A plugin error can
 * appear without a registry event, so a loop task compares the current errors with those last
 * shown and rebuilds when they differ.
 */
package zenmedor.lx.studio.ui.browser;

import zenmedor.glx.ui.UI2dContainer;
import zenmedor.glx.ui.component.UICollapsibleSection;
import zenmedor.glx.ui.component.UILabel;
import zenmedor.lx.LX;
import zenmedor.lx.LXRegistry;
import zenmedor.lx.studio.LXStudio;

import java.util.ArrayList;
import java.util.List;

/**
 * The plugins of the registry, each with the error it failed with, if any. Listed again whenever
 * the registry's content changes, or a plugin gets an error.
 */
public class UIPluginManager extends UICollapsibleSection implements LXRegistry.Listener {

  private final LXStudio.UI ui;

  /**
   * The errors shown, one per plugin, to notice a plugin that fails later on.
   */
  private List<Exception> errors = new ArrayList<>();

  public UIPluginManager(LXStudio.UI ui, LXStudio lx, float x, float y, float w) {
    super(ui, x, y, w, 0);
    this.ui = ui;
    setTitle("PLUGINS");
    setLayout(UI2dContainer.Layout.VERTICAL, 2);
    lx.registry.addListener(this);
    contentChanged(lx);
    addLoopTask(deltaMs -> {
      // List.equals compares entries with equals, which for exceptions means the same object. A
      // new exception with the same message still counts as a change and rebuilds the rows.
      if (!getErrors(lx).equals(this.errors)) {
        contentChanged(lx);
      }
    });
  }

  private static List<Exception> getErrors(LX lx) {
    List<Exception> errors = new ArrayList<>();
    for (LXRegistry.Plugin plugin : lx.registry.plugins) {
      errors.add(plugin.getException());
    }
    return errors;
  }

  @Override
  public void contentChanged(LX lx) {
    removeAllChildren();
    // The snapshot is taken as the rows are built, so the loop task sees no difference until an
    // error changes.
    this.errors = getErrors(lx);
    for (LXRegistry.Plugin plugin : lx.registry.plugins) {
      // The label names the class of the plugin instance, with the full class name as its
      // description.
      Class<?> pluginClass = plugin.getInstance().getClass();
      new UILabel.Control(this.ui, 0, 0, getContentWidth(), 16, pluginClass.getSimpleName())
        .setDescription(pluginClass.getName())
        .addToContainer(this);
      Exception x = plugin.getException();
      if (x != null) {
        new UILabel.Control(this.ui, 0, 0, getContentWidth(), 16, "Error: " + x.getLocalizedMessage())
          .setBreakLines(true, true)
          .setFontColor(this.ui.theme.attentionColor)
          .setDescription(x.toString())
          .addToContainer(this);
      }
    }
    // With no plugins, this greyed notice is the only row.
    if (lx.registry.plugins.isEmpty()) {
      new UILabel.Control(this.ui, 0, 0, getContentWidth(), 16, "No plugins")
        .setFontColor(this.ui.theme.controlDisabledTextColor)
        .addToContainer(this);
    }
  }

}
