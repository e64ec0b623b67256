/* Stand-in for the UI toolkit: plain, only what this program calls. */
package zenmedor.glx.ui.component;

import zenmedor.glx.event.*;
import zenmedor.glx.ui.*;
import zenmedor.glx.ui.vg.VGraphics;
import zenmedor.lx.parameter.*;

public class UIDropMenu extends UI2dComponent implements UIFocus {

  public enum Direction { UP, DOWN }

  private final DiscreteParameter parameter;
  private Direction direction = Direction.DOWN;

  public UIDropMenu(float x, float y, float w, float h, DiscreteParameter parameter) {
    super(x, y, w, h);
    this.parameter = parameter;
    addListener(parameter, this.redraw);
    setBackground(true);
    setBorder(true);
  }

  public UIDropMenu(float w, float h, DiscreteParameter parameter) { this(0, 0, w, h, parameter); }

  public UIDropMenu setDirection(Direction direction) { this.direction = direction; return this; }

  public String[] getOptions() { return optionsOf(this.parameter); }

  static String[] optionsOf(DiscreteParameter parameter) {
    String[] options = parameter.getOptions();
    if (options == null) {
      int min = parameter.getMinValue();
      options = new String[parameter.getMaxValue() - min + 1];
      Object[] objects = (parameter instanceof ObjectParameter) ? ((ObjectParameter<?>) parameter).getObjects() : null;
      for (int i = 0; i < options.length; ++i) {
        options[i] = (objects != null && i < objects.length) ? String.valueOf(objects[i]) : Integer.toString(min + i);
      }
    }
    return options;
  }

  private String current() {
    String[] options = getOptions();
    int i = this.parameter.getValuei() - this.parameter.getMinValue();
    return (i >= 0 && i < options.length) ? options[i] : Integer.toString(this.parameter.getValuei());
  }

  public void open() {
    UI ui = getUI();
    String[] options = getOptions();
    UI2dContainer menu = new UI2dContainer(0, 0, Math.max(this.width, 80), 0);
    menu.setLayout(UI2dContainer.Layout.VERTICAL, 0).setPadding(1);
    menu.setBackgroundColor(ui.theme.contextBackgroundColor).setBorderColor(ui.theme.contextBorderColor);
    int min = this.parameter.getMinValue();
    for (int i = 0; i < options.length; ++i) {
      final int value = min + i;
      new UIButton.Action(1, 0, menu.getWidth() - 2, 14, options[i]) {
        @Override
        protected void onClick() { ui.hideContextOverlay(); UIDropMenu.this.parameter.setValue(value); }
      }.setActiveColor(ui.theme.primaryColor)
        .setInactiveColor(value == this.parameter.getValuei() ? ui.theme.listItemFocusedBackgroundColor : ui.theme.contextBackgroundColor)
        .setBorder(false).setTextAlignment(VGraphics.Align.LEFT).addToContainer(menu);
    }
    menu.setPosition(this, 0, (this.direction == Direction.UP) ? -menu.getHeight() : this.height);
    ui.showContextOverlay(menu);
  }

  @Override
  public void onMousePressed(MouseEvent mouseEvent, float mx, float my) { open(); }

  @Override
  protected void onKeyPressed(KeyEvent keyEvent, char keyChar, int keyCode) {
    if (keyEvent.isEnter() || keyCode == KeyEvent.VK_SPACE) {
      keyEvent.consume();
      open();
    } else if ((keyCode == KeyEvent.VK_UP || keyCode == KeyEvent.VK_DOWN) && !keyEvent.isCommand()) {
      keyEvent.consume();
      this.parameter.setValue(this.parameter.getValuei() + ((keyCode == KeyEvent.VK_UP) ? -1 : 1));
    }
  }

  @Override
  protected void onDraw(UI ui, VGraphics vg) {
    vg.fontFace(getFont(ui)).fillColor(ui.theme.controlTextColor).textAlign(VGraphics.Align.LEFT, VGraphics.Align.MIDDLE)
      .text(4, this.height / 2, current());
    vg.beginPath().line(this.width - 9, this.height / 2 - 2, this.width - 6, this.height / 2 + 2)
      .line(this.width - 6, this.height / 2 + 2, this.width - 3, this.height / 2 - 2).strokeColor(ui.theme.controlTextColor).stroke();
  }

}
