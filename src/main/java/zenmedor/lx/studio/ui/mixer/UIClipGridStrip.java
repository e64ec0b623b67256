/*
 * Empty filler column in the scene strip's background colour, visible only if clip view was
 * expanded at construction; nothing in this class updates that later.
 */
package zenmedor.lx.studio.ui.mixer;

import zenmedor.glx.ui.UI;
import zenmedor.glx.ui.UI2dContainer;
import zenmedor.lx.LX;

/**
 * The column beside the clip grid in clip view, above the add-channel button.
 */
public class UIClipGridStrip extends UI2dContainer {

  UIClipGridStrip(UI ui, LX lx, float width, float height) {
    super(0, 0, width, height);
    setBackgroundColor(ui.theme.sceneStripBackgroundColor);
    setVisible(lx.engine.clips.clipViewExpanded.isOn());
  }
}
