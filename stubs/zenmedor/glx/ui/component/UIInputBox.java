/* Stand-in for the UI toolkit: plain, only what this program calls. */
package zenmedor.glx.ui.component;

import zenmedor.glx.event.*;
import zenmedor.glx.ui.*;
import zenmedor.glx.ui.vg.VGraphics;

public abstract class UIInputBox extends UI2dComponent implements UIFocus {

  public interface ProgressIndicator {
    boolean hasProgress();

    double getProgress();
  }

  private boolean editable = true, editing;
  boolean immediateEdit = true, mouseEditable = true;
  private String editBuffer = "";
  private ProgressIndicator progressIndicator;
  private UIColor progressColor;

  protected UIInputBox(float x, float y, float w, float h) { super(x, y, w, h); setBackground(true); setBorder(true); }

  public UIInputBox setEditable(boolean editable) {
    this.editable = editable;
    if (!editable) {
      this.editing = false;
    }
    return this;
  }

  public boolean isEditable() { return this.editable; }

  @Override
  public UIInputBox setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    if (!enabled) {
      this.editing = false;
    }
    return this;
  }

  public UIInputBox setProgressIndicator(ProgressIndicator progressIndicator) {
    if (this.progressIndicator == null) {
      addLoopTask(deltaMs -> {
        if (this.progressIndicator != null && this.progressIndicator.hasProgress()) {
          redraw();
        }
      });
    }
    this.progressIndicator = progressIndicator;
    return this;
  }

  public UIInputBox setProgressColor(UIColor progressColor) { this.progressColor = progressColor; redraw(); return this; }

  public boolean isEditing() { return this.editing; }

  protected abstract String getValueString();

  protected abstract void saveEditBuffer(String editBuffer);

  protected boolean isValidCharacter(char keyChar) { return keyChar >= 32 && keyChar < 127; }

  protected boolean editKeepsValue() { return false; }

  protected void onEditChange(String editBuffer) {}

  protected void onEditFinished() {}

  public void edit() {
    if (this.editable && isEnabled()) {
      this.editing = true;
      this.editBuffer = getValueString();
      redraw();
    }
  }

  private void setEditBuffer(String editBuffer) { this.editBuffer = editBuffer; onEditChange(editBuffer); redraw(); }

  private void finishEdit() {
    if (this.editing) {
      this.editing = false;
      saveEditBuffer(this.editBuffer);
      redraw();
      onEditFinished();
    }
  }

  @Override
  protected void onBlur() { finishEdit(); }

  @Override
  protected void onKeyPressed(KeyEvent keyEvent, char keyChar, int keyCode) {
    if (this.editing) {
      if (keyEvent.isEnter() || keyCode == KeyEvent.VK_TAB) {
        keyEvent.consume();
        finishEdit();
      } else if (keyCode == KeyEvent.VK_ESCAPE) {
        keyEvent.consume();
        this.editing = false;
        redraw();
      } else if (keyCode == KeyEvent.VK_BACKSPACE) {
        keyEvent.consume();
        if (!this.editBuffer.isEmpty()) {
          setEditBuffer(this.editBuffer.substring(0, this.editBuffer.length() - 1));
        }
      } else if (isValidCharacter(keyChar) && !keyEvent.isCommand()) {
        keyEvent.consume();
        setEditBuffer(this.editBuffer + keyChar);
      } else if (!keyEvent.isCommand()) {
        keyEvent.consume();
      }
    } else if (this.editable && isEnabled()) {
      if (keyEvent.isEnter()) {
        keyEvent.consume();
        edit();
      } else if (this.immediateEdit && isValidCharacter(keyChar) && !keyEvent.isCommand()) {
        keyEvent.consume();
        this.editing = true;
        setEditBuffer((editKeepsValue() ? getValueString() : "") + keyChar);
      } else if (this.immediateEdit && keyEvent.isDelete() && editKeepsValue()) {
        keyEvent.consume();
        String value = getValueString();
        this.editing = true;
        setEditBuffer(value.isEmpty() ? value : value.substring(0, value.length() - 1));
      } else {
        int sign = (keyCode == KeyEvent.VK_UP || keyCode == KeyEvent.VK_RIGHT) ? 1
          : (keyCode == KeyEvent.VK_DOWN || keyCode == KeyEvent.VK_LEFT) ? -1 : 0;
        if (sign != 0 && !keyEvent.isCommand() && step(sign, keyEvent.isShiftDown())) {
          keyEvent.consume();
        }
      }
    }
  }

  /** Steps the value for an arrow key; false if this box has no steps. */
  boolean step(int sign, boolean shift) {
    return false;
  }

  @Override
  public void onMousePressed(MouseEvent mouseEvent, float mx, float my) {
    if (mouseEvent.isDoubleClick()) {
      edit();
    }
  }

  @Override
  protected void onDraw(UI ui, VGraphics vg) {
    if (this.progressIndicator != null && this.progressIndicator.hasProgress()) {
      float p = (float) Math.max(0, Math.min(1, this.progressIndicator.getProgress()));
      vg.fillColor(this.progressColor != null ? this.progressColor : ui.theme.primaryColor)
        .beginPath().rect(1, this.height - 3, (this.width - 2) * p, 2).fill();
    }
    String text = this.editing ? this.editBuffer + "|" : getValueString();
    drawText(ui, vg, text, isEnabled() ? ui.theme.controlTextColor : ui.theme.controlDisabledTextColor, 4);
  }

}
