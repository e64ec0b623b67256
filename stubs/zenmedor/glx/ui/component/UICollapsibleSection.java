/* Stand-in for the UI toolkit: plain, only what this program calls. */
package zenmedor.glx.ui.component;

import zenmedor.glx.event.MouseEvent;
import zenmedor.glx.ui.*;
import zenmedor.glx.ui.vg.VGraphics;

public class UICollapsibleSection extends UI2dContainer {

  private static final float TITLE_HEIGHT = 20;

  private String title = "";
  private boolean expanded = true;
  private float expandedHeight;

  public UICollapsibleSection(UI ui, float x, float y, float w, float h) {
    super(ui, x, y, w, h);
    this.expandedHeight = h;
    setPadding(TITLE_HEIGHT + 2, 0, 4, 0);
    setBackgroundColor(ui.theme.deviceBackgroundColor);
    setBorderRounding(4);
  }

  public UICollapsibleSection setTitle(String title) { this.title = title; redraw(); return this; }

  public UICollapsibleSection addTopLevelComponent(UI2dComponent component) { addFixedChild(component); return this; }

  public UI2dContainer controlRow(UI ui, String label, UI2dComponent control) {
    float w = getContentWidth(), h = control.getHeight();
    UI2dContainer row = new UI2dContainer(0, 0, w, h);
    new UILabel.Control(ui, 0, 0, w - control.getWidth() - 4, h, label).addToContainer(row);
    control.setPosition(w - control.getWidth(), 0).addToContainer(row);
    return row;
  }

  public boolean isExpanded() { return this.expanded; }

  public UICollapsibleSection setExpanded(boolean expanded) {
    if (expanded != this.expanded) {
      this.expanded = expanded;
      if (getLayout() == Layout.NONE) {
        setHeight(expanded ? this.expandedHeight : TITLE_HEIGHT);
      } else {
        reflow();
      }
      onExpanded(expanded);
    }
    return this;
  }

  protected void onExpanded(boolean expanded) {}

  @Override
  protected void onLayout(boolean vertical, float size) {
    if (vertical) {
      setHeight(this.expanded ? size : TITLE_HEIGHT);
    } else {
      super.onLayout(vertical, size);
    }
  }

  @Override
  public void onMousePressed(MouseEvent mouseEvent, float mx, float my) {
    if (my < TITLE_HEIGHT && mouseEvent.isButton(MouseEvent.BUTTON_LEFT)) {
      mouseEvent.consume();
      setExpanded(!this.expanded);
    }
  }

  @Override
  protected void onDraw(UI ui, VGraphics vg) {
    vg.fillColor(ui.theme.controlTextColor).beginPath();
    if (this.expanded) {
      vg.line(5, 8, 11, 8).line(11, 8, 8, 13).line(8, 13, 5, 8);
    } else {
      vg.line(6, 6, 11, 10).line(11, 10, 6, 14).line(6, 14, 6, 6);
    }
    vg.fill();
    vg.fontFace(ui.theme.getLabelFont()).fillColor(ui.theme.labelColor)
      .textAlign(VGraphics.Align.LEFT, VGraphics.Align.MIDDLE).text(16, TITLE_HEIGHT / 2, this.title);
  }
}
