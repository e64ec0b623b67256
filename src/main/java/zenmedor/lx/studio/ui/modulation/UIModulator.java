/*
 * Base panel for modulator UIs. It keeps the UI context and the component being shown, and records
 * an optional modulation source used by mapping buttons. It also offers a crash view that replaces
 * the panel's children with an error message and a button that copies the stack trace.
 */
package zenmedor.lx.studio.ui.modulation;

import zenmedor.glx.ui.UI;
import zenmedor.glx.ui.UI2dContainer;
import zenmedor.glx.ui.UIModulationSource;
import zenmedor.glx.ui.component.UIButton;
import zenmedor.glx.ui.component.UILabel;
import zenmedor.glx.ui.vg.VGraphics;
import zenmedor.lx.LXComponent;
import zenmedor.lx.modulator.LXModulator;
import zenmedor.lx.parameter.LXNormalizedParameter;

/**
 * Base class for all modulator device UIs
 */
public abstract class UIModulator extends UI2dContainer  {

  protected final UI ui;
  protected final LXComponent modulator;

  /**
   * Stays null unless the component is a normalized parameter or a subclass sets it.
   */
  private UIModulationSource uiModulationSource = null;

  protected UIModulator(UI ui, LXComponent component, float x, float y, float w, float h) {
    super(x, y, w, h);
    this.ui = ui;
    this.modulator = component;
    if (component instanceof LXNormalizedParameter) {
      // The component itself serves as the modulation source.
      this.uiModulationSource = () -> (LXNormalizedParameter) component;
    }
  }

  protected void setModulationSourceUI(UIModulationSource uiModulationSource) {
    this.uiModulationSource = uiModulationSource;
  }

  public UIModulationSource getModulationSourceUI() {
    return this.uiModulationSource;
  }

  public boolean isDeviceModulator() {
    return this instanceof UIDeviceModulator;
  }

  /**
   * Shows error message when a modulator has crashed, otherwise does nothing. Normally invoked in a
   * modulator listener
   *
   * @param ui UI context
   * @param modulator Modulator
   * @param errorHeight Error box height
   */
  protected void showModulatorError(UI ui, LXModulator modulator, float errorHeight) {
    // Does nothing unless the crashed flag is on. Otherwise it clears all children and switches to
    // absolute layout. The message label is errorHeight - 20 tall and the button sits at
    // errorHeight - 16, leaving a 4 px gap; e.g. with 126 the label is 106 tall and the button
    // spans 110 to 126.
    if (modulator.crashed.isOn()) {
      removeAllChildren();
      setLayout(Layout.NONE);
      new UILabel(0, 0, getContentWidth(), errorHeight - 20)
        .setLabel("This device has crashed with an unexpected error.\n" + modulator.getCrash().getLocalizedMessage())
        .setBreakLines(true)
        .setPadding(4)
        .setBackgroundColor(ui.theme.messageBoxBackgroundColor)
        .setFontColor(ui.theme.attentionColor)
        .setBorderRounding(4)
        .setTextAlignment(VGraphics.Align.LEFT, VGraphics.Align.TOP)
        .addToContainer(this);
      new UIButton.Action(0, errorHeight - 16, getContentWidth(), 16) {
        @Override
        public void onClick() {
          // Copies the full stack trace to the system clipboard, not just the message shown above.
          ui.lx.setSystemClipboardString(modulator.getCrashStackTrace());
        }
      }
      .setLabel("Copy Stack Trace")
      .addToContainer(this);

      // Resizes the content area to fit exactly the error label and button.
      setContentHeight(errorHeight);
    }
  }

}
