/* Stand-in for the UI toolkit: plain, only what this program calls. */
package zenmedor.glx.ui;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.*;
import java.util.*;
import zenmedor.glx.GLX;
import zenmedor.glx.event.*;
import zenmedor.glx.ui.vg.VGraphics;
import zenmedor.lx.LXLoopTask;
import zenmedor.lx.parameter.*;

public class UI2dComponent extends UIObject {

  public interface UIDragReorder {
    void onDragReorder(UI2dContainer container, UI2dComponent child, int dragIndex);

    default boolean isValidDragPosition(float mx, float my) { return true; }
  }

  private float x, y;
  protected float width, height;

  public final LXParameterListener redraw = p -> redraw();

  UI2dContainer parentContainer;
  UI uiRoot;

  private boolean visible = true, enabled = true, consumeMousePress, focusCorners = true;
  private boolean hasBackground, hasBorder;
  private UIColor backgroundColor, focusBackgroundColor, borderColor, fontColor;
  private float borderRounding, borderWeight = 1;
  private VGraphics.Font font;
  private VGraphics.Align textAlignH = VGraphics.Align.CENTER, textAlignV = VGraphics.Align.MIDDLE;
  private float textOffsetX, textOffsetY;
  float marginTop, marginRight, marginBottom, marginLeft;
  private String description;

  private final List<Runnable> disposers = new ArrayList<>();
  final List<LXLoopTask> loopTasks = new ArrayList<>();

  protected UI2dComponent(float x, float y, float w, float h) {
    this.x = x;
    this.y = y;
    this.width = w;
    this.height = h;
  }

  public UI getUI() {
    for (UI2dComponent c = this; c != null; c = c.parentContainer) {
      if (c.uiRoot != null) {
        return c.uiRoot;
      }
    }
    return UI.current;
  }

  public GLX getLX() { UI ui = getUI(); return (ui != null) ? ui.lx : null; }

  public UI2dContainer getContainer() { return this.parentContainer; }

  public float getX() { return this.x; }
  public float getY() { return this.y; }
  public float getWidth() { return this.width; }
  public float getHeight() { return this.height; }

  public float getAbsoluteX() {
    UI2dContainer p = this.parentContainer;
    return this.x + ((p != null) ? p.getAbsoluteX() + p.scrollOffsetX() : 0);
  }

  public float getAbsoluteY() {
    UI2dContainer p = this.parentContainer;
    return this.y + ((p != null) ? p.getAbsoluteY() + p.scrollOffsetY() : 0);
  }

  public boolean contains(float x, float y) {
    return x >= this.x && y >= this.y && x < this.x + this.width && y < this.y + this.height;
  }

  public UI2dComponent setX(float x) { return setPosition(x, this.y); }

  public UI2dComponent setY(float y) { return setPosition(this.x, y); }

  public UI2dComponent setPosition(float x, float y) {
    if (x != this.x || y != this.y) {
      this.x = x;
      this.y = y;
      redraw();
    }
    return this;
  }

  public UI2dComponent setPosition(float x, float y, float w, float h) { setPosition(x, y); return setSize(w, h); }

  public UI2dComponent setPosition(float[] xywh) {
    return (xywh.length >= 4) ? setPosition(xywh[0], xywh[1], xywh[2], xywh[3]) : setPosition(xywh[0], xywh[1]);
  }

  public UI2dComponent setPosition(UI2dComponent relativeTo, float x, float y) {
    float originX = getAbsoluteX() - this.x, originY = getAbsoluteY() - this.y;
    return setPosition(relativeTo.getAbsoluteX() + x - originX, relativeTo.getAbsoluteY() + y - originY);
  }

  public UI2dComponent setWidth(float w) { return setSize(w, this.height); }

  public UI2dComponent setHeight(float h) { return setSize(this.width, h); }

  public UI2dComponent setSize(float w, float h) {
    if (w != this.width || h != this.height) {
      this.width = w;
      this.height = h;
      onResize();
      reflowContainer();
      redraw();
    }
    return this;
  }

  void layoutPosition(float x, float y) { this.x = x; this.y = y; }

  protected void onResize() {}

  public UI2dComponent setMargin(float top, float right, float bottom, float left) {
    this.marginTop = top;
    this.marginRight = right;
    this.marginBottom = bottom;
    this.marginLeft = left;
    reflowContainer();
    return this;
  }

  public UI2dComponent setLeftMargin(float left) {
    return setMargin(this.marginTop, this.marginRight, this.marginBottom, left);
  }

  private void reflowContainer() {
    if (this.parentContainer != null) {
      this.parentContainer.reflow();
    }
  }

  /** The parameter a control is bound to, which a click in a mapping mode maps; none here. */
  public LXListenableParameter getParameter() { return null; }

  /** Whether a click here while a trigger waits for its target maps it to this control's parameter. */
  protected boolean triggerable;

  public boolean isVisible() { return this.visible; }

  public UI2dComponent setVisible(boolean visible) {
    if (visible != this.visible) {
      this.visible = visible;
      UI ui = getUI();
      if (!visible && ui != null && ui.isFocusWithin(this)) {
        ui.setFocus(null, Event.NONE);
      }
      reflowContainer();
      redraw();
    }
    return this;
  }

  public boolean isEnabled() { return this.enabled; }

  public UI2dComponent setEnabled(boolean enabled) {
    if (enabled != this.enabled) {
      this.enabled = enabled;
      redraw();
    }
    return this;
  }

  public UI2dComponent setConsumeMousePress(boolean consume) { this.consumeMousePress = consume; return this; }

  boolean consumesMousePress() { return this.consumeMousePress; }

  public UI2dComponent setFocusCorners(boolean focusCorners) { this.focusCorners = focusCorners; return this; }

  public UI2dComponent setDescription(String description) { this.description = description; return this; }

  public String getDescription() { return this.description; }

  public UI2dComponent setBackground(boolean background) { this.hasBackground = background; redraw(); return this; }

  public UI2dComponent setBackgroundColor(UIColor color) {
    this.backgroundColor = color;
    this.hasBackground = true;
    redraw();
    return this;
  }

  public UI2dComponent setBackgroundColor(int argb) { return setBackgroundColor(new UIColor(argb)); }

  public UI2dComponent setFocusBackgroundColor(UIColor color) { this.focusBackgroundColor = color; return this; }

  public UI2dComponent setBorder(boolean border) { this.hasBorder = border; redraw(); return this; }

  public UI2dComponent setBorderColor(UIColor color) {
    this.borderColor = color;
    this.hasBorder = true;
    redraw();
    return this;
  }

  public UI2dComponent setBorderRounding(int rounding) { this.borderRounding = rounding; redraw(); return this; }

  public UI2dComponent setBorderWeight(int weight) { this.borderWeight = weight; redraw(); return this; }

  public UI2dComponent setFont(VGraphics.Font font) { this.font = font; redraw(); return this; }

  public UI2dComponent setFontColor(UIColor color) { this.fontColor = color; redraw(); return this; }

  public UI2dComponent setTextAlignment(VGraphics.Align horizontal) {
    return setTextAlignment(horizontal, this.textAlignV);
  }

  public UI2dComponent setTextAlignment(VGraphics.Align horizontal, VGraphics.Align vertical) {
    this.textAlignH = horizontal;
    this.textAlignV = vertical;
    redraw();
    return this;
  }

  public UI2dComponent setTextOffset(float dx, float dy) {
    this.textOffsetX = dx;
    this.textOffsetY = dy;
    redraw();
    return this;
  }

  protected UIColor getBackgroundColor() { return this.backgroundColor; }
  protected float getBorderRounding() { return this.borderRounding; }

  protected VGraphics.Font getFont(UI ui) { return (this.font != null) ? this.font : ui.theme.getLabelFont(); }

  protected UIColor getFontColor(UIColor fallback) { return (this.fontColor != null) ? this.fontColor : fallback; }

  public void redraw() {
    UI ui = getUI();
    if (ui != null) {
      ui.redraw();
    }
  }

  void draw(UI ui, VGraphics vg) {
    if (!this.visible) {
      return;
    }
    Graphics2D g = vg.g;
    AffineTransform transform = g.getTransform();
    Shape clip = g.getClip();
    g.translate(this.x, this.y);
    g.clip(new Rectangle2D.Float(0, 0, this.width, this.height));
    UIColor bg = (this.focusBackgroundColor != null && ui.isFocusWithin(this)) ? this.focusBackgroundColor : this.backgroundColor;
    if (this.hasBackground) {
      bg = (bg != null) ? bg : ui.theme.controlBackgroundColor;
      vg.fillColor(bg).beginPath().roundedRect(0, 0, this.width, this.height, this.borderRounding).fill();
    }
    onDraw(ui, vg);
    drawChildren(ui, vg);
    drawBorder(ui, vg);
    if (this.focusCorners && ui.getFocus() == this) {
      float w = this.width - 1, h = this.height - 1, c = Math.min(4, Math.min(w, h) / 2);
      vg.strokeColor(ui.theme.focusColor).beginPath()
        .line(0, c, 0, 0).line(0, 0, c, 0).line(w - c, 0, w, 0).line(w, 0, w, c)
        .line(w, h - c, w, h).line(w, h, w - c, h).line(c, h, 0, h).line(0, h, 0, h - c).stroke();
    }
    g.setTransform(transform);
    g.setClip(clip);
  }

  void drawChildren(UI ui, VGraphics vg) {}

  protected void onDraw(UI ui, VGraphics vg) {}

  protected void drawBorder(UI ui, VGraphics vg) {
    if (this.hasBorder) {
      float w = this.borderWeight;
      vg.strokeWidth(w).strokeColor(this.borderColor != null ? this.borderColor : ui.theme.controlBorderColor).beginPath()
        .roundedRect(w / 2, w / 2, this.width - w, this.height - w, this.borderRounding).stroke();
      vg.strokeWidth(1);
    }
  }

  /** Where text with this alignment starts along a side of the given size. */
  protected static float alignedPosition(VGraphics.Align align, float size, float padding) {
    switch (align) {
    case LEFT: case TOP: return padding;
    case RIGHT: case BOTTOM: return size - padding;
    default: return size / 2;
    }
  }

  protected void drawText(UI ui, VGraphics vg, String text, UIColor color, float padding) {
    float tx = alignedPosition(this.textAlignH, this.width, padding);
    float ty = alignedPosition(this.textAlignV, this.height, padding);
    vg.fontFace(getFont(ui)).fillColor(getFontColor(color)).textAlign(this.textAlignH, this.textAlignV)
      .text(tx + this.textOffsetX, ty + this.textOffsetY, text);
  }

  protected VGraphics.Align getTextAlignH() { return this.textAlignH; }
  protected VGraphics.Align getTextAlignV() { return this.textAlignV; }

  public UI2dComponent addToContainer(UI2dContainer container) { return addToContainer(container, -1); }

  public UI2dComponent addToContainer(UI2dContainer container, boolean reflow) { return addToContainer(container, -1); }

  public UI2dComponent addToContainer(UI2dContainer container, int index) { container.addChild(this, index); return this; }

  public UI2dComponent removeFromContainer() {
    if (this.parentContainer != null) {
      this.parentContainer.removeChild(this);
    }
    return this;
  }

  public UI2dComponent setContainerIndex(int index) {
    if (this.parentContainer != null) {
      this.parentContainer.moveChild(this, index);
    }
    return this;
  }

  public void dispose() {
    for (Runnable r : this.disposers) {
      r.run();
    }
    this.disposers.clear();
    this.loopTasks.clear();
    UI ui = getUI();
    if (ui != null && ui.isFocusWithin(this)) {
      ui.setFocus(null, Event.NONE);
    }
  }

  public UIObject focus(Event event) {
    UI ui = getUI();
    if (ui != null) {
      ui.setFocus(this, event);
    }
    return this;
  }

  public boolean hasFocus() { UI ui = getUI(); return ui != null && ui.getFocus() == this; }

  public void onFocus(Event event) {}

  protected void onBlur() {}

  public void onMousePressed(MouseEvent mouseEvent, float mx, float my) {}

  protected void onMouseReleased(MouseEvent mouseEvent, float mx, float my) {}

  public void onMouseDragged(MouseEvent mouseEvent, float mx, float my, float dx, float dy) {}

  protected void onMouseScroll(MouseEvent mouseEvent, float mx, float my, float delta) {}

  protected void onKeyPressed(KeyEvent keyEvent, char keyChar, int keyCode) {}

  protected void onKeyReleased(KeyEvent keyEvent, char keyChar, int keyCode) {}

  public void addListener(LXListenableParameter parameter, LXParameterListener listener) {
    addListener(parameter, listener, false);
  }

  public void addListener(LXListenableParameter parameter, LXParameterListener listener, boolean fireNow) {
    parameter.addListener(listener, fireNow);
    this.disposers.add(() -> parameter.removeListener(listener));
  }

  /** Moves the listener from the old parameter to the new one and returns the new one. */
  protected <P extends LXListenableParameter> P rebind(P old, P parameter, LXParameterListener listener) {
    if (old != null) {
      old.removeListener(listener);
    }
    if (parameter != null) {
      parameter.addListener(listener);
    }
    redraw();
    return parameter;
  }

  public void addLoopTask(LXLoopTask task) { this.loopTasks.add(task); }
}
