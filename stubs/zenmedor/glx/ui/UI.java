/* Stand-in for the UI toolkit: plain, only what this program calls. */
package zenmedor.glx.ui;

import java.awt.Graphics2D;
import java.util.*;
import zenmedor.glx.GLX;
import zenmedor.glx.event.*;
import zenmedor.glx.ui.component.*;
import zenmedor.glx.ui.vg.VGraphics;
import zenmedor.lx.LXLoopTask;
import zenmedor.lx.LXMappingEngine;
import zenmedor.lx.modulation.LXModulationEngine;
import zenmedor.lx.modulator.LXModulator;
import zenmedor.lx.parameter.BooleanParameter;
import zenmedor.lx.parameter.LXListenableParameter;
import zenmedor.lx.clipboard.LXClipboardItem;
import zenmedor.lx.parameter.StringParameter;

public class UI {

  static UI current;

  public final GLX lx;
  public final UITheme theme = new UITheme();

  public final StringParameter contextualHelpText = new StringParameter("Help", "");

  private final List<UI2dComponent> layers = new ArrayList<>();
  private UI2dComponent contextOverlay, focus, reorderChild;
  private UIEventHandler topLevelKeyEventHandler;
  private LXClipboardItem clipboard;
  private boolean dirty = true;
  private List<UI2dComponent> pressed;
  private float mouseX, mouseY;

  public UI(GLX lx) {
    current = this;
    this.lx = lx;
    applyTheme();
    lx.preferences.uiTheme.addListener(p -> applyTheme());
  }

  private void applyTheme() {
    UITheme.Theme theme = UITheme.Theme.DEFAULT;
    try {
      theme = UITheme.Theme.valueOf(this.lx.preferences.uiTheme.getString());
    } catch (Exception ignored) {}
    this.theme.setTheme(theme);
    redraw();
  }

  public float getWidth() { return this.lx.getUIWidth(); }
  public float getHeight() { return this.lx.getUIHeight(); }

  public void resize() { onResize(); redraw(); }

  protected void onResize() {}

  public void addLayer(UI2dComponent layer) { layer.uiRoot = this; this.layers.add(layer); redraw(); }

  public List<UI2dComponent> getLayers() { return this.layers; }

  public void showContextOverlay(UI2dComponent overlay) {
    hideContextOverlay();
    overlay.uiRoot = this;
    this.contextOverlay = overlay;
    redraw();
  }

  public void clearContextOverlay(UI2dComponent overlay) {
    if (this.contextOverlay == overlay) {
      hideContextOverlay();
    }
  }

  public void hideContextOverlay() {
    if (this.contextOverlay != null) {
      if (isFocusWithin(this.contextOverlay)) {
        setFocus(null, Event.NONE);
      }
      this.contextOverlay = null;
      redraw();
    }
  }

  public UI2dComponent getContextOverlay() { return this.contextOverlay; }

  public void showContextMenu(List<UIContextActions.Action> actions, float x, float y) {
    UI2dContainer menu = new UI2dContainer(x, y, 140, 0).setLayout(UI2dContainer.Layout.VERTICAL, 1).setPadding(2);
    menu.setBackgroundColor(this.theme.contextBackgroundColor).setBorderColor(this.theme.contextBorderColor);
    for (UIContextActions.Action action : actions) {
      new UIButton.Action(2, 0, 136, 16, action.getLabel()) {
        @Override
        protected void onClick() { hideContextOverlay(); action.onContextAction(UI.this); }
      }.setBorder(false).setTextAlignment(VGraphics.Align.LEFT).addToContainer(menu);
    }
    menu.setPosition(Math.min(x, getWidth() - menu.width), Math.min(y, getHeight() - menu.height));
    showContextOverlay(menu);
  }

  public void showError() {
    Throwable error = this.lx.getLastError();
    if (error != null) {
      UI2dContainer dialog = new UI2dContainer(0, 0, 360, 0).setLayout(UI2dContainer.Layout.VERTICAL, 6).setPadding(8);
      dialog.setBackgroundColor(this.theme.contextBackgroundColor).setBorderColor(this.theme.attentionColor);
      new UILabel(8, 0, 344, 16, error.getMessage()).setBreakLines(true, true).addToContainer(dialog);
      new UIButton.Action(280, 0, 72, 16, "OK") {
        @Override
        protected void onClick() { clearContextOverlay(dialog); }
      }.addToContainer(dialog);
      dialog.setPosition((getWidth() - dialog.width) / 2, getHeight() / 4);
      showContextOverlay(dialog);
    }
  }

  public void setTopLevelKeyEventHandler(UIEventHandler handler) { this.topLevelKeyEventHandler = handler; }

  public UI2dComponent getFocus() { return this.focus; }

  public boolean isFocusWithin(UI2dComponent c) {
    for (UI2dComponent f = this.focus; f != null; f = f.parentContainer) {
      if (f == c) {
        return true;
      }
    }
    return false;
  }

  void setFocus(UI2dComponent c, Event event) {
    UI2dComponent old = this.focus;
    this.focus = c;
    if (old != null && old != c) {
      old.onBlur();
    }
    for (UI2dComponent f = c; f != null; f = f.parentContainer) {
      f.onFocus(event);
    }
    redraw();
  }

  private static boolean focusable(UI2dComponent c) { return (c instanceof UIFocus) && c.isEnabled() && c.isVisible(); }

  public void redraw() { this.dirty = true; }

  public boolean isDirty() { return this.dirty; }

  private List<UI2dComponent> roots() {
    List<UI2dComponent> roots = new ArrayList<>(this.layers);
    if (this.contextOverlay != null) {
      roots.add(this.contextOverlay);
    }
    return roots;
  }

  public void paint(Graphics2D g, float scale) {
    this.dirty = false;
    g.scale(scale, scale);
    VGraphics vg = new VGraphics(g);
    vg.fillColor(this.theme.paneInsetColor).beginPath().rect(0, 0, getWidth(), getHeight()).fill();
    for (UI2dComponent root : roots()) {
      root.draw(this, vg);
    }
  }

  public void loop(double deltaMs) {
    List<LXLoopTask> tasks = new ArrayList<>();
    roots().forEach(c -> collectTasks(c, tasks));
    tasks.forEach(task -> task.loop(deltaMs));
  }

  private void collectTasks(UI2dComponent c, List<LXLoopTask> tasks) {
    tasks.addAll(c.loopTasks);
    if (c instanceof UI2dContainer k) {
      k.children.forEach(child -> collectTasks(child, tasks));
    }
  }

  public List<UI2dComponent> hitTest(float x, float y) {
    List<UI2dComponent> chain = new ArrayList<>(), roots = roots();
    for (int i = roots.size() - 1; i >= 0 && chain.isEmpty(); --i) {
      UI2dComponent c = roots.get(i);
      if (!c.isVisible() || !c.contains(x, y)) {
        continue;
      }
      while (c != null) {
        chain.add(c);
        c = (c instanceof UI2dContainer k) ? k.childAt(x - c.getAbsoluteX(), y - c.getAbsoluteY()) : null;
      }
    }
    return chain;
  }

  private void deliver(List<UI2dComponent> chain, MouseEvent e, float dx, float dy) {
    for (int i = chain.size() - 1; i >= 0 && !e.isConsumed(); --i) {
      UI2dComponent c = chain.get(i);
      float mx = e.getX() - c.getAbsoluteX(), my = e.getY() - c.getAbsoluteY();
      if (!c.isEnabled()) {
        continue;
      }
      switch (e.getAction()) {
      case PRESS:
        c.onMousePressed(e, mx, my);
        if (c.consumesMousePress()) {
          e.consume();
        }
        break;
      case RELEASE: c.onMouseReleased(e, mx, my); break;
      case DRAG: c.onMouseDragged(e, mx, my, dx, dy); break;
      default: c.onMouseScroll(e, mx, my, e.getWheelRotation()); break;
      }
    }
  }

  public void dispatch(MouseEvent e) {
    float dx = e.getX() - this.mouseX, dy = e.getY() - this.mouseY;
    this.mouseX = e.getX();
    this.mouseY = e.getY();
    List<UI2dComponent> chain = hitTest(e.getX(), e.getY());
    switch (e.getAction()) {
    case PRESS:
      this.pressed = null;
      this.reorderChild = null;
      if (this.contextOverlay != null && !this.contextOverlay.contains(e.getX(), e.getY())) {
        hideContextOverlay();
        break;
      }
      if (!e.isButton(MouseEvent.BUTTON_RIGHT) && map(chain)) {
        break;
      }
      UI2dComponent target = null;
      for (UI2dComponent c : chain) {
        target = focusable(c) ? c : target;
      }
      if (target != null) {
        target.focus(e);
      } else {
        setFocus(null, e);
      }
      if (e.isButton(MouseEvent.BUTTON_RIGHT)) {
        contextMenu(chain, e);
        break;
      }
      for (int i = chain.size() - 1; i > 0; --i) {
        UI2dComponent c = chain.get(i);
        if (c instanceof UI2dComponent.UIDragReorder r && c.parentContainer.isDragToReorder()) {
          if (r.isValidDragPosition(e.getX() - c.getAbsoluteX(), e.getY() - c.getAbsoluteY())) {
            this.reorderChild = c;
          }
          break;
        }
      }
      this.pressed = chain;
      deliver(chain, e, 0, 0);
      break;
    case DRAG:
      if (this.pressed != null) {
        deliver(this.pressed, e, dx, dy);
      }
      break;
    case RELEASE:
      if (this.pressed != null) {
        deliver(this.pressed, e, 0, 0);
      }
      this.pressed = null;
      dropReorder(e);
      break;
    case SCROLL:
      deliver(chain, e, 0, 0);
      break;
    default:
      String help = "";
      for (UI2dComponent c : chain) {
        help = (c.getDescription() != null) ? c.getDescription() : help;
      }
      if (!help.equals(this.contextualHelpText.getString())) {
        this.contextualHelpText.setValue(help);
      }
    }
    redraw();
  }

  /**
   * While the mapping engine waits for a source, a click on a modulator's control picks that
   * modulator; while it waits for a target, a click on a control maps to its parameter. A trigger
   * maps only to a triggerable control, else to the innermost trigger target clicked in. Either
   * takes the click instead of the control.
   */
  private boolean map(List<UI2dComponent> chain) {
    LXMappingEngine mapping = this.lx.engine.mapping;
    UI2dComponent c = chain.isEmpty() ? null : chain.get(chain.size() - 1);
    LXListenableParameter p = (c != null && c.isEnabled()) ? c.getParameter() : null;
    if (p != null && mapping.getMode() == LXMappingEngine.Mode.MODULATION_SOURCE
      && p.getParent() instanceof LXModulator m && m.isMappingSource()) {
      mapping.setModulationSource((LXModulationEngine) m.getParent(), m);
      return true;
    }
    if (mapping.getMode() == LXMappingEngine.Mode.TRIGGER_TARGET && (c == null || !c.triggerable)) {
      p = null;
      for (UI2dComponent t : chain) {
        BooleanParameter trigger = (t instanceof UITriggerTarget target) ? target.getTriggerTarget() : null;
        p = (trigger != null) ? trigger : p;
      }
    }
    return (p != null) && mapping.map(p);
  }

  private void contextMenu(List<UI2dComponent> chain, MouseEvent e) {
    for (int i = chain.size() - 1; i >= 0; --i) {
      if (chain.get(i) instanceof UIContextActions c) {
        List<UIContextActions.Action> actions = c.getContextActions();
        if (actions != null && !actions.isEmpty()) {
          showContextMenu(actions, e.getX(), e.getY());
          return;
        }
      }
    }
  }

  private void dropReorder(MouseEvent e) {
    UI2dComponent child = this.reorderChild;
    UI2dContainer container = (child != null) ? child.parentContainer : null;
    this.reorderChild = null;
    if (container == null) {
      return;
    }
    boolean vertical = container.getLayout() != UI2dContainer.Layout.HORIZONTAL;
    float pos = vertical ? e.getY() - container.getAbsoluteY() - container.scrollOffsetY()
      : e.getX() - container.getAbsoluteX() - container.scrollOffsetX();
    int to = -1;
    for (int i = 0; i < container.children.size(); ++i) {
      UI2dComponent c = container.children.get(i);
      if (c.isVisible() && (to < 0 || pos >= (vertical ? c.getY() : c.getX()))) {
        to = i;
      }
    }
    if (to != container.children.indexOf(child)) {
      ((UI2dComponent.UIDragReorder) child).onDragReorder(container, child, to);
    }
  }

  public void dispatch(KeyEvent e) {
    boolean press = e.getAction() == KeyEvent.Action.PRESS;
    char ch = e.getKeyChar();
    int code = e.getKeyCode();
    for (UI2dComponent c = this.focus; c != null && !e.isConsumed(); c = c.parentContainer) {
      if (c.isEnabled() && press) {
        c.onKeyPressed(e, ch, code);
        if (!e.isConsumed() && c instanceof UI2dContainer k) {
          arrowKeyFocus(k, e);
        }
      } else if (c.isEnabled()) {
        c.onKeyReleased(e, ch, code);
      }
    }
    if (press && !e.isConsumed() && e.isCommand() && (code == KeyEvent.VK_C || code == KeyEvent.VK_V)) {
      for (UI2dComponent c = this.focus; c != null && !e.isConsumed(); c = c.parentContainer) {
        if (c instanceof UIDuplicate d) {
          e.consume();
          if (code == KeyEvent.VK_V && this.clipboard != null) {
            d.onPaste(this.clipboard);
          } else if (code == KeyEvent.VK_C) {
            LXClipboardItem item = d.onCopy();
            this.clipboard = (item != null) ? item : this.clipboard;
          }
        }
      }
    }
    if (press && !e.isConsumed() && code == KeyEvent.VK_ESCAPE && this.contextOverlay != null) {
      e.consume();
      hideContextOverlay();
    }
    if (!e.isConsumed() && this.topLevelKeyEventHandler != null) {
      if (press) {
        this.topLevelKeyEventHandler.onKeyPressed(e, ch, code);
      } else {
        this.topLevelKeyEventHandler.onKeyReleased(e, ch, code);
      }
    }
    if (press && !e.isConsumed() && e.isCommand(KeyEvent.VK_S)) {
      e.consume();
      this.lx.saveProject();
    }
    redraw();
  }

  private void arrowKeyFocus(UI2dContainer container, KeyEvent e) {
    int code = e.getKeyCode(), delta = 0;
    if (container.getArrowKeyFocus() == UI2dContainer.ArrowKeyFocus.VERTICAL) {
      delta = (code == KeyEvent.VK_UP) ? -1 : (code == KeyEvent.VK_DOWN) ? 1 : 0;
    } else if (container.getArrowKeyFocus() == UI2dContainer.ArrowKeyFocus.HORIZONTAL) {
      delta = (code == KeyEvent.VK_LEFT) ? -1 : (code == KeyEvent.VK_RIGHT) ? 1 : 0;
    }
    if (delta == 0 || e.isCommand() || e.isAltDown()) {
      return;
    }
    int index = -1;
    for (UI2dComponent f = this.focus; f != null; f = f.parentContainer) {
      index = (f.parentContainer == container) ? container.children.indexOf(f) : index;
    }
    for (int i = index + delta; i >= 0 && i < container.children.size(); i += delta) {
      UI2dComponent target = firstFocusable(container.children.get(i));
      if (target != null) {
        e.consume();
        target.focus(e);
        return;
      }
    }
  }

  private static UI2dComponent firstFocusable(UI2dComponent c) {
    if (!c.isVisible() || focusable(c)) {
      return c.isVisible() ? c : null;
    }
    if (c instanceof UI2dContainer) {
      for (UI2dComponent child : ((UI2dContainer) c).children) {
        UI2dComponent f = firstFocusable(child);
        if (f != null) {
          return f;
        }
      }
    }
    return null;
  }
}
