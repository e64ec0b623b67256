/*
 * Lays device parameters out as a grid of cells, each 48 by 48. The default buildDeviceControls
 * fills the device frame's content width through addParameterControls. That method walks the
 * component's parameters in map order, skips those that are not normalized or that isShownByFrame
 * claims, and picks a control by type. newParameterControls wraps the same grid in a container
 * sized to it. Default keeps these defaults, while Placeholder shows a notice and adds no
 * controls.
 */
package zenmedor.lx.studio.ui.device;

import zenmedor.glx.ui.UI2dContainer;
import zenmedor.glx.ui.component.UIDropMenu;
import zenmedor.glx.ui.component.UIIntegerBox;
import zenmedor.glx.ui.component.UIKnob;
import zenmedor.glx.ui.component.UILabel;
import zenmedor.glx.ui.component.UISwitch;
import zenmedor.lx.LXComponent;
import zenmedor.lx.LXDeviceComponent;
import zenmedor.lx.modulator.LXModulator;
import zenmedor.lx.parameter.BooleanParameter;
import zenmedor.lx.parameter.DiscreteParameter;
import zenmedor.lx.parameter.LXListenableNormalizedParameter;
import zenmedor.lx.parameter.LXListenableParameter;
import zenmedor.lx.parameter.ObjectParameter;
import zenmedor.lx.studio.LXStudio;

/**
 * Builds the controls of a device inside its device frame. Implementations are registered by device
 * class in LXStudio.Registry; by default a device's parameters are laid out by type.
 */
public interface UIDeviceControls<T extends LXDeviceComponent> {

  /**
   * The size of one grid cell; the columns and the height returned are counted in these units.
   */
  public static final float CONTROL_WIDTH = 48;
  public static final float CONTROL_HEIGHT = 48;

  public default void buildDeviceControls(LXStudio.UI ui, UIPresetDevice uiDevice, T device) {
    addParameterControls(uiDevice, device, uiDevice.getContentWidth());
  }

  /**
   * By default nothing needs tearing down; an override pairs with a custom buildDeviceControls.
   */
  public default void disposeDeviceControls(LXStudio.UI ui, UIPresetDevice uiDevice, T device) {}

  /**
   * Lays out the component's parameters in rows of columns that wrap at the given width: a switch
   * for a boolean, a drop menu for a discrete parameter with options, an integer box for any other
   * discrete one, and a knob for the rest of the normalized parameters. What the frame shows (the
   * label, a device's enabled switch, a modulator's running switch and colour) is left out.
   *
   * @return The height of the rows
   */
  public static float addParameterControls(UI2dContainer container, LXComponent component, float width) {
    // At least one column. For example, a width of 200 gives 4 columns, and 30 still gives 1.
    int columns = Math.max(1, (int) (width / CONTROL_WIDTH));
    int i = 0;
    for (LXListenableParameter p : component.getParameters().values()) {
      // Skipped parameters don't take a cell, so the grid has no gaps.
      if (!(p instanceof LXListenableNormalizedParameter) || isShownByFrame(component, p)) {
        continue;
      }
      // Cells fill row by row. For example, i = 5 with 4 columns gives x = 48 and y = 48.
      float x = (i % columns) * CONTROL_WIDTH;
      float y = (i / columns) * CONTROL_HEIGHT;
      if (p instanceof BooleanParameter) {
        new UISwitch(x, y, (BooleanParameter) p).addToContainer(container);
      } else if (p instanceof DiscreteParameter) {
        DiscreteParameter discrete = (DiscreteParameter) p;
        if ((discrete instanceof ObjectParameter) || (discrete.getOptions() != null)) {
          // Menus and boxes sit 12 down with a label at 30, both inside the 48 cell, and are 4
          // narrower than the cell.
          new UIDropMenu(x, y + 12, CONTROL_WIDTH - 4, 16, discrete).addToContainer(container);
        } else {
          new UIIntegerBox(x, y + 12, CONTROL_WIDTH - 4, 16, discrete).addToContainer(container);
        }
        new UILabel(x, y + 30, CONTROL_WIDTH - 4, 12, p.getLabel()).addToContainer(container);
      } else {
        new UIKnob(x, y, (LXListenableNormalizedParameter) p).addToContainer(container);
      }
      ++i;
    }
    // Ceiling division of controls by columns. For example, 5 controls in 4 columns make 2 rows,
    // or 96; no controls give 0.
    return ((i + columns - 1) / columns) * CONTROL_HEIGHT;
  }

  /**
   * A container of the component's parameter controls, as high as their rows.
   */
  public static UI2dContainer newParameterControls(LXComponent component, float width) {
    UI2dContainer controls = new UI2dContainer(0, 0, width, 0);
    // The container gets its height only after the grid is filled, since the height depends on how
    // many controls were placed.
    controls.setHeight(addParameterControls(controls, component, width));
    return controls;
  }

  private static boolean isShownByFrame(LXComponent component, LXListenableParameter p) {
    // A device frame shows enabled itself, and a modulator frame shows running and
    // modulationColor, so the grid leaves them out.
    return ((component instanceof LXDeviceComponent device) && (p == device.enabled))
      || ((component instanceof LXModulator modulator) && ((p == modulator.running) || (p == modulator.modulationColor)));
  }

  /**
   * Controls for any device that has no registered controls of its own.
   */
  public static class Default implements UIDeviceControls<LXDeviceComponent> {}

  /**
   * A device whose class could not be loaded has no parameters to show, only a notice.
   */
  public static class Placeholder implements UIDeviceControls<LXDeviceComponent> {

    private final LXComponent.Placeholder placeholder;

    public Placeholder(LXComponent.Placeholder placeholder) {
      this.placeholder = placeholder;
    }

    @Override
    public void buildDeviceControls(LXStudio.UI ui, UIPresetDevice uiDevice, LXDeviceComponent device) {
      // The notice includes the placeholder's string form and wraps within the 40-high label.
      new UILabel(0, 0, uiDevice.getContentWidth(), 40, "The class of this device could not be loaded: " + this.placeholder)
        .setBreakLines(true)
        .addToContainer(uiDevice);
    }
  }

}
