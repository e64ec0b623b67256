/*
 * Defines the rounded, themed block that every toolbar section uses: 22 high, with its children
 * laid out in a row 4 apart.
 */
package zenmedor.lx.studio.ui.toolbar;

import zenmedor.glx.ui.UI2dContainer;
import zenmedor.lx.studio.LXStudio;

/**
 * A rounded block of the toolbar that lays its children out in a row; its width follows them.
 */
public class UIToolbarSection extends UI2dContainer {

  /**
   * UIToolbar also uses this as its own height.
   */
  public static final float HEIGHT = 22;

  public UIToolbarSection(LXStudio.UI ui, int width) {
    super(0, 0, width, HEIGHT);
    setLayout(Layout.HORIZONTAL, 4);
    setPadding(0, 4, 0, 4);
    setBackgroundColor(ui.theme.deviceBackgroundColor);
    setBorderRounding(4);
  }

}
