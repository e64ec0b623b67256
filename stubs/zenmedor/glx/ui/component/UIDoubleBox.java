/* Stand-in for the UI toolkit: plain, only what this program calls. */
package zenmedor.glx.ui.component;

import zenmedor.glx.event.*;
import zenmedor.lx.parameter.*;

public class UIDoubleBox extends UIInputBox {

  private BoundedParameter parameter;
  private double value;
  private boolean normalizedMouseEditing = true;
  private float shiftMultiplier = 1;

  public UIDoubleBox(float x, float y, float w, float h) { super(x, y, w, h); }

  public UIDoubleBox(float w, float h, BoundedParameter parameter) { this(0, 0, w, h); setParameter(parameter); }

  public UIDoubleBox setParameter(BoundedParameter parameter) {
    this.parameter = rebind(this.parameter, parameter, this.redraw);
    return this;
  }

  public BoundedParameter getParameter() { return this.parameter; }

  public UIDoubleBox setNormalizedMouseEditing(boolean normalizedMouseEditing) {
    this.normalizedMouseEditing = normalizedMouseEditing;
    return this;
  }

  public UIDoubleBox setShiftMultiplier(float shiftMultiplier) { this.shiftMultiplier = shiftMultiplier; return this; }

  public double getValue() { return (this.parameter != null) ? this.parameter.getValue() : this.value; }

  public UIDoubleBox setValue(double value) {
    if (this.parameter != null) {
      this.parameter.setValue(value);
    } else {
      this.value = value;
    }
    redraw();
    return this;
  }

  private double range() { return (this.parameter != null) ? this.parameter.getMax() - this.parameter.getMin() : 100; }

  @Override
  protected String getValueString() {
    return (this.parameter != null) ? this.parameter.getString() : String.format("%.2f", this.value);
  }

  @Override
  protected boolean isValidCharacter(char keyChar) {
    return (keyChar >= '0' && keyChar <= '9') || keyChar == '.' || keyChar == '-';
  }

  @Override
  protected void saveEditBuffer(String editBuffer) {
    try {
      setValue(Double.parseDouble(editBuffer.trim()));
    } catch (NumberFormatException ignored) {}
  }

  @Override
  public void onMouseDragged(MouseEvent mouseEvent, float mx, float my, float dx, float dy) {
    if (!this.mouseEditable || !isEditable() || isEditing()) {
      return;
    }
    double delta;
    if (this.normalizedMouseEditing) {
      delta = -dy / 200 * range() * (mouseEvent.isShiftDown() ? .1 : 1);
    } else {
      delta = -dy * .1 * (mouseEvent.isShiftDown() ? this.shiftMultiplier : 1);
    }
    mouseEvent.consume();
    setValue(getValue() + delta);
  }

  @Override
  boolean step(int sign, boolean shift) {
    setValue(getValue() + sign * range() / (shift ? 1000 : 100));
    return true;
  }

  @Override
  public void dispose() { setParameter(null); super.dispose(); }
}
