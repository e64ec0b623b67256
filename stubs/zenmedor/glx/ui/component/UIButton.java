/* Stand-in for the UI toolkit: plain, only what this program calls. */
package zenmedor.glx.ui.component;

import java.util.*;
import zenmedor.glx.event.*;
import zenmedor.glx.ui.*;
import zenmedor.glx.ui.vg.VGraphics;
import zenmedor.lx.parameter.*;

public class UIButton extends UI2dComponent implements UIContextActions, UIFocus {

  public static class Action extends UIButton {
    public Action(float w, float h) { this(0, 0, w, h); }

    public Action(float x, float y, float w, float h) { super(x, y, w, h); setMomentary(true); }

    public Action(float x, float y, float w, float h, String label) { this(x, y, w, h); setLabel(label); }
  }

  public static class Toggle extends UIButton {
    public Toggle(float x, float y, BooleanParameter parameter) { super(x, y, 12, 12); setParameter(parameter); }
  }

  public static class Tooltip extends UI2dComponent {
    public enum Placement { BOTTOM_LEFT }

    public Tooltip(String text) { super(0, 0, 12, 12); setDescription(text); }

    public Tooltip setPlacement(Placement placement) { return this; }

    @Override
    protected void onDraw(UI ui, VGraphics vg) {
      vg.strokeColor(ui.theme.controlTextColor).beginPath().ellipse(6, 6, 5, 5).stroke();
      drawText(ui, vg, "?", ui.theme.controlTextColor, 0);
    }
  }

  private boolean active, momentary;
  private String label, activeLabel, inactiveLabel;
  private UIColor activeColor, inactiveColor, iconColor;
  private VGraphics.Image icon;
  private BooleanParameter booleanParameter;
  private EnumParameter<?> enumParameter;
  private final LXParameterListener parameterListener = p -> onParameterChanged();

  public UIButton(float w, float h) { this(0, 0, w, h); }

  public UIButton(float x, float y, float w, float h) { super(x, y, w, h); setBorder(true); }

  public UIButton(float w, float h, BooleanParameter parameter) { this(0, 0, w, h, parameter); }

  public UIButton(float x, float y, float w, float h, BooleanParameter parameter) {
    this(x, y, w, h);
    setParameter(parameter);
  }

  public UIButton(float w, EnumParameter<?> parameter) { this(0, 0, w, 16); setParameter(parameter); }

  public UIButton setParameter(BooleanParameter parameter) {
    removeParameter();
    this.booleanParameter = rebind(null, parameter, this.parameterListener);
    if (parameter != null) {
      this.momentary |= parameter.getMode() == BooleanParameter.Mode.MOMENTARY || parameter instanceof TriggerParameter;
      onParameterChanged();
    }
    return this;
  }

  public UIButton setParameter(EnumParameter<?> parameter) {
    removeParameter();
    this.enumParameter = rebind(null, parameter, this.parameterListener);
    return this;
  }

  public UIButton removeParameter() {
    this.booleanParameter = rebind(this.booleanParameter, null, this.parameterListener);
    this.enumParameter = rebind(this.enumParameter, null, this.parameterListener);
    return this;
  }

  public BooleanParameter getParameter() { return this.booleanParameter; }

  private void onParameterChanged() {
    if (this.booleanParameter != null) {
      this.active = this.booleanParameter.isOn();
    }
    redraw();
  }

  @Override
  public void dispose() { removeParameter(); super.dispose(); }

  public UIButton setLabel(String label) { this.label = label; redraw(); return this; }

  public UIButton setActiveLabel(String label) { this.activeLabel = label; redraw(); return this; }

  public UIButton setInactiveLabel(String label) { this.inactiveLabel = label; redraw(); return this; }

  public String getLabel() {
    if (this.enumParameter != null) {
      return String.valueOf(this.enumParameter.getObject());
    }
    String l = ownLabel();
    // A bound button with neither label nor icon of its own shows its parameter's label
    return (l == null && this.icon == null && this.booleanParameter != null) ? this.booleanParameter.getLabel() : l;
  }

  private String ownLabel() {
    String l = this.active ? this.activeLabel : this.inactiveLabel;
    return (l != null) ? l : this.label;
  }

  public UIButton setActiveColor(UIColor color) { this.activeColor = color; redraw(); return this; }

  public UIButton setInactiveColor(UIColor color) { this.inactiveColor = color; redraw(); return this; }

  public UIButton setInactiveColor(int argb) { return setInactiveColor(new UIColor(argb)); }

  public UIButton setIcon(VGraphics.Image icon) { this.icon = icon; redraw(); return this; }

  public UIButton setIconColor(UIColor color) { this.iconColor = color; redraw(); return this; }

  public UIButton setIconColor(int argb) { return setIconColor(new UIColor(argb)); }

  public UIButton setMomentary(boolean momentary) { this.momentary = momentary; return this; }

  public UIButton setTriggerable(boolean triggerable) { this.triggerable = triggerable; return this; }

  /** Values are set on the parameter directly, not through commands. */
  public UIButton setUseCommandEngine(boolean useCommandEngine) { return this; }

  public UIButton setActive(boolean active) {
    this.active = active;
    if (this.booleanParameter != null) {
      this.booleanParameter.setValue(active);
    }
    redraw();
    return this;
  }

  public void onToggle(boolean on) {}

  protected void onClick() {}

  @Override
  public List<UIContextActions.Action> getContextActions() { return new ArrayList<>(); }

  private void press() {
    if (this.enumParameter != null) {
      this.enumParameter.increment();
    } else {
      setActive(this.momentary || !this.active);
      onToggle(this.active);
    }
    onClick();
  }

  private void release() {
    if (this.momentary && this.enumParameter == null && this.active) {
      setActive(false);
      onToggle(false);
    }
  }

  @Override
  public void onMousePressed(MouseEvent mouseEvent, float mx, float my) {
    if (mouseEvent.isButton(MouseEvent.BUTTON_LEFT)) {
      press();
    }
  }

  @Override
  protected void onMouseReleased(MouseEvent mouseEvent, float mx, float my) { release(); }

  @Override
  protected void onKeyPressed(KeyEvent keyEvent, char keyChar, int keyCode) {
    if ((keyEvent.isEnter() || keyCode == KeyEvent.VK_SPACE) && !keyEvent.isCommand()) {
      keyEvent.consume();
      press();
    }
  }

  @Override
  protected void onKeyReleased(KeyEvent keyEvent, char keyChar, int keyCode) {
    if (keyEvent.isEnter() || keyCode == KeyEvent.VK_SPACE) {
      release();
    }
  }

  @Override
  protected void onDraw(UI ui, VGraphics vg) {
    UIColor bg = this.active
      ? (this.activeColor != null ? this.activeColor : ui.theme.primaryColor)
      : (this.inactiveColor != null ? this.inactiveColor : ui.theme.controlBackgroundColor);
    if (!isEnabled()) {
      bg = ui.theme.controlDisabledColor;
    }
    if (this.active || getBackgroundColor() == null) {
      vg.fillColor(bg).beginPath().roundedRect(0, 0, this.width, this.height, getBorderRounding()).fill();
    }
    String text = getLabel();
    if (this.booleanParameter != null && ownLabel() == null && text != null && getFont(ui).textWidth(text) + 8 > this.width) {
      text = null; // The parameter's label is left out where it doesn't fit
    }
    if (this.icon != null && (text == null || text.isEmpty())) {
      float s = Math.min(Math.min(this.icon.width, this.width - 4), this.height - 4);
      vg.strokeColor(this.iconColor != null ? this.iconColor : ui.theme.controlTextColor).beginPath()
        .roundedRect((this.width - s) / 2, (this.height - s) / 2, s, s, 2).stroke();
    } else if (text != null) {
      drawText(ui, vg, text, isEnabled() ? ui.theme.controlTextColor : ui.theme.controlDisabledTextColor, 4);
    }
  }

}
