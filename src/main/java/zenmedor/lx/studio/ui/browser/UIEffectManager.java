/*
 * Lists the registry's effect classes by handing lx.registry.effects to the shared class list,
 * which sorts and shows them under EFFECTS.
 */
package zenmedor.lx.studio.ui.browser;

import zenmedor.lx.LX;
import zenmedor.lx.LXComponent;
import zenmedor.lx.studio.LXStudio;

import java.util.List;

/**
 * The effect classes of the registry, by name.
 */
public class UIEffectManager extends UIClassList {

  public UIEffectManager(LXStudio.UI ui, LXStudio lx, float x, float y, float w) {
    super(ui, lx, x, y, w, "EFFECTS");
  }

  @Override
  protected List<? extends Class<? extends LXComponent>> getClasses(LX lx) {
    return lx.registry.effects;
  }

}
