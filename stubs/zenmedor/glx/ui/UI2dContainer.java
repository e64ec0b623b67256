/* Stand-in for the UI toolkit: plain, only what this program calls. */
package zenmedor.glx.ui;

import java.util.*;
import zenmedor.glx.ui.vg.VGraphics;

public class UI2dContainer extends UI2dComponent {

  public enum Layout { NONE, VERTICAL, HORIZONTAL }

  public enum ArrowKeyFocus { NONE, VERTICAL, HORIZONTAL }

  final List<UI2dComponent> children = new ArrayList<>();
  private final Set<UI2dComponent> fixedChildren = new HashSet<>();
  private Layout layout = Layout.NONE;
  private ArrowKeyFocus arrowKeyFocus = ArrowKeyFocus.NONE;
  private float childSpacing;
  private float padTop, padRight, padBottom, padLeft;
  private boolean dragToReorder, reflowing;
  private UI2dContainer contentTarget;

  public UI2dContainer(float x, float y, float w, float h) { super(x, y, w, h); }

  protected UI2dContainer(UI ui, float x, float y, float w, float h) { super(x, y, w, h); this.uiRoot = ui; }

  public static UI2dContainer newHorizontalContainer(float height, float childSpacing, UI2dComponent... children) {
    return new UI2dContainer(0, 0, 0, height).setLayout(Layout.HORIZONTAL, childSpacing).addChildren(children);
  }

  public static UI2dContainer newVerticalContainer(float width, float childSpacing, UI2dComponent... children) {
    return new UI2dContainer(0, 0, width, 0).setLayout(Layout.VERTICAL, childSpacing).addChildren(children);
  }

  private UI2dContainer target() { return (this.contentTarget != null) ? this.contentTarget : this; }

  public List<UI2dComponent> getChildren() { return Collections.unmodifiableList(target().children); }

  public UI2dContainer addChildren(UI2dComponent... children) {
    for (UI2dComponent child : children) {
      child.addToContainer(this);
    }
    return this;
  }

  void addChild(UI2dComponent child, int index) {
    UI2dContainer t = target();
    child.removeFromContainer();
    if (index < 0 || index > t.children.size()) {
      index = t.children.size();
    }
    t.children.add(index, child);
    child.parentContainer = t;
    t.reflow();
    redraw();
  }

  /** Adds a child that the layout leaves in place and removeAllChildren keeps. */
  protected void addFixedChild(UI2dComponent child) {
    this.fixedChildren.add(child);
    child.removeFromContainer();
    this.children.add(child);
    child.parentContainer = this;
    redraw();
  }

  void removeChild(UI2dComponent child) {
    if (this.children.remove(child)) {
      child.parentContainer = null;
      this.fixedChildren.remove(child);
      reflow();
      redraw();
    }
  }

  void moveChild(UI2dComponent child, int index) {
    if (this.children.remove(child)) {
      this.children.add(Math.max(0, Math.min(index, this.children.size())), child);
      reflow();
      redraw();
    }
  }

  public UI2dContainer removeAllChildren() {
    UI2dContainer t = target();
    for (UI2dComponent child : new ArrayList<>(t.children)) {
      if (!t.fixedChildren.contains(child)) {
        t.children.remove(child);
        child.parentContainer = null;
        child.dispose();
      }
    }
    t.reflow();
    redraw();
    return this;
  }

  /** Adds this container as a child and sends later children (and layout settings) into it. */
  public UI2dContainer setContentTarget(UI2dContainer contentTarget) {
    contentTarget.addToContainer(this);
    this.contentTarget = contentTarget;
    return this;
  }

  @Override
  public void dispose() {
    for (UI2dComponent child : new ArrayList<>(this.children)) {
      child.dispose();
    }
    super.dispose();
  }

  public UI2dContainer setLayout(Layout layout) {
    UI2dContainer t = target();
    t.layout = layout;
    t.reflow();
    return this;
  }

  public UI2dContainer setLayout(Layout layout, float childSpacing) {
    target().childSpacing = childSpacing;
    return setLayout(layout);
  }

  public UI2dContainer setChildSpacing(float childSpacing) {
    UI2dContainer t = target();
    t.childSpacing = childSpacing;
    t.reflow();
    return this;
  }

  public UI2dContainer setPadding(float padding) { return setPadding(padding, padding, padding, padding); }

  public UI2dContainer setPadding(float top, float right, float bottom, float left) {
    this.padTop = top;
    this.padRight = right;
    this.padBottom = bottom;
    this.padLeft = left;
    reflow();
    return this;
  }

  public UI2dContainer setArrowKeyFocus(ArrowKeyFocus arrowKeyFocus) { this.arrowKeyFocus = arrowKeyFocus; return this; }

  ArrowKeyFocus getArrowKeyFocus() { return this.arrowKeyFocus; }

  public UI2dContainer setDragToReorder(boolean dragToReorder) { this.dragToReorder = dragToReorder; return this; }

  boolean isDragToReorder() { return this.dragToReorder; }

  public Layout getLayout() { return this.layout; }

  public float getContentWidth() { UI2dContainer t = target(); return t.width - t.padLeft - t.padRight; }

  public float getContentHeight() { UI2dContainer t = target(); return t.height - t.padTop - t.padBottom; }

  public UI2dContainer setContentHeight(float h) {
    UI2dContainer t = target();
    t.setHeight(h + t.padTop + t.padBottom);
    return this;
  }

  public void reflow() {
    if (this.reflowing) {
      return;
    }
    this.reflowing = true;
    try {
      boolean vertical = this.layout == Layout.VERTICAL;
      float pos = vertical ? this.padTop : this.padLeft;
      boolean any = false;
      for (UI2dComponent c : this.children) {
        if (this.layout != Layout.NONE && c.isVisible() && !this.fixedChildren.contains(c)) {
          any = true;
          if (vertical) {
            pos += c.marginTop;
            c.layoutPosition(c.getX(), pos);
            pos += c.height + c.marginBottom + this.childSpacing;
          } else {
            pos += c.marginLeft;
            c.layoutPosition(pos, c.getY());
            pos += c.width + c.marginRight + this.childSpacing;
          }
        }
      }
      if (any) {
        pos -= this.childSpacing;
      }
      pos += vertical ? this.padBottom : this.padRight;
      if (this.layout != Layout.NONE) {
        onLayout(vertical, pos);
      }
      onReflow();
    } finally {
      this.reflowing = false;
    }
  }

  /** Receives the stacked size; scroll containers size their content instead. */
  protected void onLayout(boolean vertical, float size) {
    if (vertical) {
      setHeight(size);
    } else {
      setWidth(size);
    }
  }

  protected void onReflow() {}

  float scrollOffsetX() { return 0; }
  float scrollOffsetY() { return 0; }

  @Override
  void drawChildren(UI ui, VGraphics vg) {
    float sx = scrollOffsetX(), sy = scrollOffsetY();
    vg.g.translate(sx, sy);
    for (UI2dComponent child : new ArrayList<>(this.children)) {
      child.draw(ui, vg);
    }
    vg.g.translate(-sx, -sy);
  }

  UI2dComponent childAt(float x, float y) {
    x -= scrollOffsetX();
    y -= scrollOffsetY();
    for (int i = this.children.size() - 1; i >= 0; --i) {
      UI2dComponent child = this.children.get(i);
      if (child.isVisible() && child.contains(x, y)) {
        return child;
      }
    }
    return null;
  }
}
