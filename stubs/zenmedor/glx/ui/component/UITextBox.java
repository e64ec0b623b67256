/* Stand-in for the UI toolkit: plain, only what this program calls. */
package zenmedor.glx.ui.component;

import java.util.*;
import zenmedor.glx.event.KeyEvent;
import zenmedor.glx.ui.*;
import zenmedor.lx.parameter.*;

public class UITextBox extends UIInputBox implements UIContextActions {

  private String value = "";
  private StringParameter parameter;
  private final LXParameterListener parameterListener = p -> setValue(this.parameter.getString());
  private boolean emptyValueAllowed, contextActions = true;
  private String validCharacters;

  public UITextBox(float x, float y, float w, float h) { super(x, y, w, h); }

  public UITextBox setParameter(StringParameter parameter) {
    this.parameter = rebind(this.parameter, parameter, this.parameterListener);
    if (parameter != null) {
      setValue(parameter.getString());
    }
    return this;
  }

  public UITextBox disableImmediateEdit() { this.immediateEdit = false; return this; }

  public UITextBox setEnableContextActions(boolean contextActions) { this.contextActions = contextActions; return this; }

  public UITextBox setEmptyValueAllowed(boolean emptyValueAllowed) {
    this.emptyValueAllowed = emptyValueAllowed;
    return this;
  }

  public UITextBox setValidCharacters(String validCharacters) { this.validCharacters = validCharacters; return this; }

  @Override
  public boolean isValidCharacter(char keyChar) {
    return (this.validCharacters != null) ? this.validCharacters.indexOf(keyChar) >= 0 : super.isValidCharacter(keyChar);
  }

  public String getValue() { return this.value; }

  public UITextBox setValue(String value) {
    if (value == null) {
      value = "";
    }
    if (!value.equals(this.value)) {
      this.value = value;
      if (this.parameter != null) {
        this.parameter.setValue(value);
      }
      redraw();
      onValueChange(value);
    }
    return this;
  }

  public void focusKeyPress(KeyEvent keyEvent, char keyChar, int keyCode) {
    focus(keyEvent);
    onKeyPressed(keyEvent, keyChar, keyCode);
  }

  public void onValueChange(String value) {}

  @Override
  protected boolean editKeepsValue() { return true; }

  @Override
  protected String getValueString() { return this.value; }

  @Override
  protected void saveEditBuffer(String editBuffer) {
    if (this.emptyValueAllowed || !editBuffer.isEmpty()) {
      setValue(editBuffer);
    }
  }

  @Override
  public List<UIContextActions.Action> getContextActions() {
    if (!this.contextActions) {
      return null;
    }
    List<UIContextActions.Action> actions = new ArrayList<>();
    actions.add(new UIContextActions.Action("Copy") {
      @Override
      public void onContextAction(UI ui) { ui.lx.setSystemClipboardString(getValue()); }
    });
    return actions;
  }

  @Override
  public void dispose() { setParameter(null); super.dispose(); }
}
