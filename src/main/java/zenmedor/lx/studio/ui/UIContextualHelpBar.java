/*
 * Shows the UI's contextualHelpText in one left-aligned label. The label is inset 8 from each side
 * and pinned to the bottom 20 of the window, and it changes whenever that parameter changes.
 */
package zenmedor.lx.studio.ui;

import zenmedor.glx.ui.UI;
import zenmedor.glx.ui.UI2dContainer;
import zenmedor.glx.ui.component.UILabel;
import zenmedor.glx.ui.vg.VGraphics;

/**
 * The 20 high bar at the bottom of the window that shows the UI's contextual help text.
 */
public class UIContextualHelpBar extends UI2dContainer {

  private final UILabel text;

  public UIContextualHelpBar(UI ui) {
    super(8, ui.getHeight() - 20, ui.getWidth() - 16, 20);
    this.text = new UILabel(0, 0, this.width, this.height);
    this.text.setFont(ui.theme.getControlFont());
    this.text.setTextAlignment(VGraphics.Align.LEFT, VGraphics.Align.MIDDLE);
    this.text.addToContainer(this);
    addListener(ui.contextualHelpText, p -> this.text.setLabel(ui.contextualHelpText.getString()), true);
  }

  @Override
  protected void onResize() {
    // The label follows the bar's size, so the text stays vertically centred after a resize.
    this.text.setSize(this.width, this.height);
  }

}
