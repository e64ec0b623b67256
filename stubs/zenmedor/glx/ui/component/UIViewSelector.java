/* Stand-in for the UI toolkit: plain, only what this program calls. */
package zenmedor.glx.ui.component;

import zenmedor.glx.ui.UI;
import zenmedor.lx.parameter.DiscreteParameter;

public class UIViewSelector extends UIDropMenu {

  public UIViewSelector(UI ui, float x, float y, DiscreteParameter view) {
    super(x, y, 40, 16, view);
    setDescription("Which view of the model this channel renders to");
  }
}
