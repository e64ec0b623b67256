/* Stand-in for the UI toolkit: plain, only what this program calls. */
package zenmedor.glx.ui.component;

import zenmedor.glx.event.*;
import zenmedor.lx.parameter.*;

public class UIIntegerBox extends UIInputBox {

  private DiscreteParameter parameter;
  private int value;
  private float dragAccumulator;

  public UIIntegerBox(float x, float y, float w, float h) { super(x, y, w, h); }

  public UIIntegerBox(float x, float y, float w, float h, DiscreteParameter parameter) {
    this(x, y, w, h);
    setParameter(parameter);
  }

  public UIIntegerBox(float w, float h, DiscreteParameter parameter) { this(0, 0, w, h, parameter); }

  public UIIntegerBox setParameter(DiscreteParameter parameter) {
    this.parameter = rebind(this.parameter, parameter, this.redraw);
    return this;
  }

  public DiscreteParameter getParameter() { return this.parameter; }

  public UIIntegerBox setMouseEditable(boolean mouseEditable) { this.mouseEditable = mouseEditable; return this; }

  /** Values are set on the parameter directly, not through commands. */
  public UIIntegerBox setUseCommandEngine(boolean useCommandEngine) { return this; }

  public int getValue() { return (this.parameter != null) ? this.parameter.getValuei() : this.value; }

  public UIIntegerBox setValue(int value) {
    if (this.parameter != null) {
      this.parameter.setValue(value);
    } else {
      this.value = value;
    }
    redraw();
    return this;
  }

  @Override
  protected String getValueString() { return Integer.toString(getValue()); }

  @Override
  protected boolean isValidCharacter(char keyChar) { return (keyChar >= '0' && keyChar <= '9') || keyChar == '-'; }

  @Override
  protected void saveEditBuffer(String editBuffer) {
    try {
      setValue(Integer.parseInt(editBuffer.trim()));
    } catch (NumberFormatException ignored) {}
  }

  @Override
  public void onMousePressed(MouseEvent mouseEvent, float mx, float my) {
    super.onMousePressed(mouseEvent, mx, my);
    this.dragAccumulator = 0;
  }

  @Override
  public void onMouseDragged(MouseEvent mouseEvent, float mx, float my, float dx, float dy) {
    if (!this.mouseEditable || !isEditable() || isEditing()) {
      return;
    }
    mouseEvent.consume();
    this.dragAccumulator -= dy;
    int steps = (int) (this.dragAccumulator / 4);
    if (steps != 0) {
      this.dragAccumulator -= steps * 4;
      setValue(getValue() + steps);
    }
  }

  @Override
  boolean step(int sign, boolean shift) {
    setValue(getValue() + sign * (shift ? 10 : 1));
    return true;
  }

  @Override
  public void dispose() { setParameter(null); super.dispose(); }
}
