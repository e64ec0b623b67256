/*
 * Builds a tabbed pane. For each section name it makes a toggle button in the top row and a
 * vertical scroll container below it, with all containers stacked in the same place.
 * setActiveSection alone decides visibility: it keeps one container shown and its button active.
 * Both the buttons' onToggle and toggleActiveSection go through it. Subclasses fill the protected
 * sections array by index.
 */
package zenmedor.lx.studio.ui;

import zenmedor.glx.ui.UI2dContainer;
import zenmedor.glx.ui.UI2dScrollContainer;
import zenmedor.glx.ui.component.UIButton;
import zenmedor.glx.ui.vg.VGraphics;
import zenmedor.lx.studio.LXStudio;

/**
 * A side pane below the 36 top strip: a row of section buttons, and one scrolling container per
 * section, of which only the active one is shown.
 */
public class UIPane extends UI2dContainer {

  private static final float TAB_HEIGHT = 20;
  private static final float PADDING = 4;

  protected final UI2dContainer[] sections;

  private final UIButton[] sectionButtons;

  private int activeSection = 0;

  public UIPane(LXStudio.UI ui, LXStudio lx, String[] sectionNames, float x, float width) {
    super(x, 36, width, ui.getHeight() - 36);
    setBackgroundColor(ui.theme.paneBackgroundColor);
    this.sections = new UI2dContainer[sectionNames.length];
    this.sectionButtons = new UIButton[sectionNames.length];
    // The buttons share the width inside the padding evenly. For example, 244 wide with two
    // sections gives (244 − 8) / 2 = 118 each.
    final float buttonWidth = (width - 2 * PADDING) / sectionNames.length;
    for (int i = 0; i < sectionNames.length; ++i) {
      final int section = i;
      this.sectionButtons[i] = (UIButton) new UIButton(PADDING + i * buttonWidth, 2, buttonWidth, TAB_HEIGHT - 4) {
        @Override
        public void onToggle(boolean on) {
          setActiveSection(section);
        }
      }
      .setLabel(sectionNames[i])
      .setTextAlignment(VGraphics.Align.CENTER, VGraphics.Align.MIDDLE)
      .addToContainer(this);
      // Each section starts under the tab row and fills the rest of the pane's height.
      this.sections[i] = new UI2dScrollContainer(ui, 0, TAB_HEIGHT, width, this.height - TAB_HEIGHT);
      this.sections[i].setLayout(Layout.VERTICAL, 4);
      this.sections[i].setPadding(PADDING);
      this.sections[i].addToContainer(this);
    }
    setActiveSection(0);
  }

  @Override
  protected void onResize() {
    for (UI2dContainer section : this.sections) {
      // Only the height follows a resize; the section width stays as built.
      section.setHeight(this.height - TAB_HEIGHT);
    }
  }

  public void setActiveSection(int activeSection) {
    this.activeSection = activeSection;
    for (int i = 0; i < this.sections.length; ++i) {
      this.sections[i].setVisible(i == activeSection);
      this.sectionButtons[i].setActive(i == activeSection);
    }
  }

  public int getActiveSection() {
    return this.activeSection;
  }

  /**
   * Moves by delta sections, wrapping around at either end.
   */
  public void toggleActiveSection(int delta) {
    // floorMod keeps a negative step in range. With 2 sections at 0, a delta of −1 gives
    // floorMod(−1, 2) = 1.
    setActiveSection(Math.floorMod(this.activeSection + delta, this.sections.length));
  }

}
