package zenmedor.lx.studio.ui.browser;

import zenmedor.glx.ui.UI2dContainer;
import zenmedor.glx.ui.component.UICollapsibleSection;
import zenmedor.glx.ui.component.UIItemList;
import zenmedor.lx.LX;
import zenmedor.lx.LXComponent;
import zenmedor.lx.LXRegistry;
import zenmedor.lx.effect.LXEffect;
import zenmedor.lx.studio.LXStudio;

import java.util.ArrayList;
import java.util.List;

/**
 * The effect classes of the registry, by name, listed again whenever the registry's content
 * changes.
 */
public class UIEffectManager extends UICollapsibleSection implements LXRegistry.Listener {

  private static final int MAX_ROWS = 10;

  private static class EffectItem extends UIItemList.Item {
    private final String name;

    private EffectItem(Class<? extends LXEffect> effect) {
      this.name = LXComponent.getComponentName(effect);
    }

    @Override
    public String getLabel() {
      return this.name;
    }
  }

  private final UIItemList.ScrollList list;

  public UIEffectManager(LXStudio.UI ui, LXStudio lx, float x, float y, float w) {
    super(ui, x, y, w, 0);
    setTitle("EFFECTS");
    setLayout(UI2dContainer.Layout.VERTICAL, 4);
    this.list = new UIItemList.ScrollList(ui, 0, 0, getContentWidth(), 16);
    this.list.setDeletable(false);
    this.list.addToContainer(this);
    lx.registry.addListener(this);
    contentChanged(lx);
  }

  @Override
  public void contentChanged(LX lx) {
    List<EffectItem> items = new ArrayList<>();
    for (Class<? extends LXEffect> effect : lx.registry.effects) {
      items.add(new EffectItem(effect));
    }
    items.sort((a, b) -> a.name.compareToIgnoreCase(b.name));
    this.list.setItems(items);
    this.list.setHeight(16 * Math.max(1, Math.min(MAX_ROWS, items.size())));
  }

}
