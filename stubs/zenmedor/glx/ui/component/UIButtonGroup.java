/* Stand-in for the UI toolkit: plain, only what this program calls. */
package zenmedor.glx.ui.component;

import zenmedor.glx.ui.UI2dContainer;
import zenmedor.lx.parameter.DiscreteParameter;

public class UIButtonGroup extends UI2dContainer {

  public final UIButton[] buttons;

  public UIButtonGroup(DiscreteParameter parameter, float x, float y, float w, float h, boolean hideFirst) {
    super(x, y, w, h);
    setLayout(Layout.HORIZONTAL);
    String[] options = UIDropMenu.optionsOf(parameter);
    int min = parameter.getMinValue(), first = hideFirst ? 1 : 0;
    this.buttons = new UIButton[options.length];
    float bw = (w - 2 * (options.length - first - 1)) / Math.max(1, options.length - first);
    for (int i = 0; i < options.length; ++i) {
      final int value = min + i;
      this.buttons[i] = new UIButton(0, 0, bw, h) {
        @Override
        protected void onClick() { parameter.setValue((hideFirst && parameter.getValuei() == value) ? min : value); }
      }.setLabel(options[i]);
      this.buttons[i].setVisible(i >= first);
      this.buttons[i].addToContainer(this);
    }
    addListener(parameter, p -> {
      for (int i = 0; i < this.buttons.length; ++i) {
        this.buttons[i].setActive(parameter.getValuei() == min + i);
      }
    }, true);
  }
}
