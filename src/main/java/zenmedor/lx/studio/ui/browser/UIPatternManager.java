package zenmedor.lx.studio.ui.browser;

import zenmedor.glx.ui.UI2dContainer;
import zenmedor.glx.ui.component.UICollapsibleSection;
import zenmedor.glx.ui.component.UIItemList;
import zenmedor.lx.LX;
import zenmedor.lx.LXComponent;
import zenmedor.lx.LXRegistry;
import zenmedor.lx.pattern.LXPattern;
import zenmedor.lx.studio.LXStudio;

import java.util.ArrayList;
import java.util.List;

/**
 * The pattern classes of the registry, by name, listed again whenever the registry's content
 * changes.
 */
public class UIPatternManager extends UICollapsibleSection implements LXRegistry.Listener {

  private static final int MAX_ROWS = 10;

  private static class PatternItem extends UIItemList.Item {
    private final String name;

    private PatternItem(Class<? extends LXPattern> pattern) {
      this.name = LXComponent.getComponentName(pattern);
    }

    @Override
    public String getLabel() {
      return this.name;
    }
  }

  private final UIItemList.ScrollList list;

  public UIPatternManager(LXStudio.UI ui, LXStudio lx, float x, float y, float w) {
    super(ui, x, y, w, 0);
    setTitle("PATTERNS");
    setLayout(UI2dContainer.Layout.VERTICAL, 4);
    this.list = new UIItemList.ScrollList(ui, 0, 0, getContentWidth(), 16);
    this.list.setDeletable(false);
    this.list.addToContainer(this);
    lx.registry.addListener(this);
    contentChanged(lx);
  }

  @Override
  public void contentChanged(LX lx) {
    List<PatternItem> items = new ArrayList<>();
    for (Class<? extends LXPattern> pattern : lx.registry.patterns) {
      items.add(new PatternItem(pattern));
    }
    items.sort((a, b) -> a.name.compareToIgnoreCase(b.name));
    this.list.setItems(items);
    this.list.setHeight(16 * Math.max(1, Math.min(MAX_ROWS, items.size())));
  }

}
