/*
 * Base for the registry class lists: a collapsible section holding one scroll list of class names.
 * The constructor registers with the registry and fills the list at once. Each contentChanged asks
 * the subclass for its classes, names them through LXComponent.getComponentName, sorts them
 * ignoring case and resizes the list.
 */
package zenmedor.lx.studio.ui.browser;

import zenmedor.glx.ui.UI2dContainer;
import zenmedor.glx.ui.component.UICollapsibleSection;
import zenmedor.glx.ui.component.UIItemList;
import zenmedor.lx.LX;
import zenmedor.lx.LXComponent;
import zenmedor.lx.LXRegistry;
import zenmedor.lx.studio.LXStudio;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of component classes of the registry, by name, listed again whenever the registry's
 * content changes.
 */
abstract class UIClassList extends UICollapsibleSection implements LXRegistry.Listener {

  /**
   * The list grows up to this many rows, then scrolls.
   */
  private static final int MAX_ROWS = 10;

  private static class ClassItem extends UIItemList.Item {
    private final String name;

    private ClassItem(Class<? extends LXComponent> cls) {
      // The name is computed once, so sorting and the label use the same text.
      this.name = LXComponent.getComponentName(cls);
    }

    @Override
    public String getLabel() {
      return this.name;
    }
  }

  private final UIItemList.ScrollList list;

  protected UIClassList(LXStudio.UI ui, LXStudio lx, float x, float y, float w, String title) {
    super(ui, x, y, w, 0);
    setTitle(title);
    setLayout(UI2dContainer.Layout.VERTICAL, 4);
    this.list = new UIItemList.ScrollList(ui, 0, 0, getContentWidth(), 16);
    // Rows can't be deleted from this list.
    this.list.setDeletable(false);
    this.list.addToContainer(this);
    lx.registry.addListener(this);
    contentChanged(lx);
  }

  protected abstract List<? extends Class<? extends LXComponent>> getClasses(LX lx);

  @Override
  public void contentChanged(LX lx) {
    List<ClassItem> items = new ArrayList<>();
    for (Class<? extends LXComponent> cls : getClasses(lx)) {
      items.add(new ClassItem(cls));
    }
    items.sort((a, b) -> a.name.compareToIgnoreCase(b.name));
    this.list.setItems(items);
    // 16 per row, at least one row and at most ten. For example, 0 classes gives 16, 4 gives 64
    // and 25 gives 160.
    this.list.setHeight(16 * Math.max(1, Math.min(MAX_ROWS, items.size())));
  }

}
