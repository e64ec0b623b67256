/*
 * Default-method interface that fills a UIModulator panel with a modulator's controls and sizes
 * the panel to fit them. buildModulatorControls adds the parameter controls through
 * UIDeviceControls and passes the height they return to fitContentHeight. The public helpers build
 * captions, breaks, buttons and integer boxes for implementations that place their own controls.
 * Placeholder and Missing replace the controls with a wrapped text notice, which goes through the
 * same height fitting.
 */
package zenmedor.lx.studio.ui.modulation;

import zenmedor.glx.ui.UI2dComponent;
import zenmedor.glx.ui.component.UIButton;
import zenmedor.glx.ui.component.UIIntegerBox;
import zenmedor.glx.ui.component.UILabel;
import zenmedor.glx.ui.vg.VGraphics;
import zenmedor.lx.modulator.LXModulator;
import zenmedor.lx.parameter.BooleanParameter;
import zenmedor.lx.parameter.DiscreteParameter;
import zenmedor.lx.studio.LXStudio;
import zenmedor.lx.studio.ui.device.UIDeviceControls;

/**
 * Builds the controls of a modulator inside its modulator panel. Implementations are registered by
 * modulator class in LXStudio.Registry; by default the modulator's parameters are laid out by type.
 * The helpers are default methods so that implementations may call them unqualified.
 */
public interface UIModulatorControls<T extends LXModulator> {

  public default void buildModulatorControls(LXStudio.UI ui, UIModulator uiModulator, T modulator) {
    // addParameterControls returns the height its controls take up, and that height becomes the
    // panel's content height.
    fitContentHeight(uiModulator, UIDeviceControls.addParameterControls(uiModulator, modulator, uiModulator.getContentWidth()));
  }

  /** A small caption, 12 high, centered under a control of the same width. */
  public default UILabel controlLabel(LXStudio.UI ui, String label, float width) {
    return (UILabel) new UILabel(0, 0, width, 12, label)
      .setFont(ui.theme.getControlFont())
      .setFontColor(ui.theme.controlTextColor)
      .setTextAlignment(VGraphics.Align.CENTER, VGraphics.Align.MIDDLE);
  }

  /** A thin horizontal line. */
  public default UI2dComponent horizontalBreak(LXStudio.UI ui, float width) {
    return new UI2dComponent(0, 0, width, 1) {}.setBackgroundColor(ui.theme.controlBorderColor);
  }

  public default UIButton newButton(BooleanParameter p, float width) {
    // This is 16 high, the same as newIntegerBox, so a button and a box placed side by side line
    // up.
    return new UIButton(0, 0, width, 16, p).setLabel(p.getLabel());
  }

  public default UIIntegerBox newIntegerBox(DiscreteParameter p, float width) {
    return new UIIntegerBox(0, 0, width, 16, p);
  }

  /**
   * A global modulator grows to fit its controls. A device modulator keeps its fixed panel, with
   * room for MAX_CONTROLS_HEIGHT.
   */
  private static void fitContentHeight(UIModulator uiModulator, float height) {
    // For example, a device modulator whose controls need more than MAX_CONTROLS_HEIGHT is cut to
    // that height, while a global modulator takes the full height.
    uiModulator.setContentHeight(uiModulator.isDeviceModulator() ? Math.min(height, UIDeviceModulator.MAX_CONTROLS_HEIGHT) : height);
  }

  private static void notice(UIModulator uiModulator, String text) {
    // With line breaking on, long text wraps within the content width, and the label's height is
    // then what sizes the panel.
    UILabel label = new UILabel(0, 0, uiModulator.getContentWidth(), 16, text).setBreakLines(true, true);
    label.addToContainer(uiModulator);
    fitContentHeight(uiModulator, label.getHeight());
  }

  /**
   * A modulator whose class could not be loaded has no parameters to show, only a notice.
   */
  public static class Placeholder implements UIModulatorControls<LXModulator> {

    private final LXModulator.Placeholder placeholder;

    public Placeholder(LXModulator.Placeholder placeholder) {
      this.placeholder = placeholder;
    }

    @Override
    public void buildModulatorControls(LXStudio.UI ui, UIModulator uiModulator, LXModulator modulator) {
      // The placeholder object itself is joined to the text, so the notice shows whatever its
      // string form gives.
      notice(uiModulator, "The class of this modulator could not be loaded: " + this.placeholder);
    }
  }

  /**
   * Shown for a modulator with no registered controls.
   */
  public static class Missing implements UIModulatorControls<LXModulator> {

    @Override
    public void buildModulatorControls(LXStudio.UI ui, UIModulator uiModulator, LXModulator modulator) {
      // Only the simple class name is shown, without the package.
      notice(uiModulator, "No controls are registered for " + modulator.getClass().getSimpleName());
    }
  }

}
