/*
 * A global modulator whose output is always 0 and which serves only to show the remote controls of
 * whichever device currently has focus. A FocusedDevice reports each focus change to
 * onDeviceFocused, which ignores effects, stores the device and rebuilds the panel if one has
 * already been built. buildModulatorControls records the UI and panel it draws into, then lays out
 * a knob, switch or color control for each remote control on pages of eight. setPage and the two
 * page buttons share the controls list and page index, showing one page at a time.
 */
package zenmedor.lx.modulator;

import zenmedor.glx.ui.UI2dComponent;
import zenmedor.glx.ui.component.UIButton;
import zenmedor.glx.ui.component.UIColorControl;
import zenmedor.glx.ui.component.UIColorPicker;
import zenmedor.glx.ui.component.UIComponentLabel;
import zenmedor.glx.ui.component.UIKnob;
import zenmedor.glx.ui.component.UILabel;
import zenmedor.glx.ui.component.UISwitch;
import zenmedor.glx.ui.vg.VGraphics;
import zenmedor.lx.LX;
import zenmedor.lx.LXCategory;
import zenmedor.lx.LXDeviceComponent;
import zenmedor.lx.color.ColorParameter;
import zenmedor.lx.effect.LXEffect;
import zenmedor.lx.midi.surface.FocusedDevice;
import zenmedor.lx.parameter.AggregateParameter;
import zenmedor.lx.parameter.BooleanParameter;
import zenmedor.lx.parameter.LXListenableNormalizedParameter;
import zenmedor.lx.studio.LXStudio;
import zenmedor.lx.studio.ui.modulation.UIModulator;
import zenmedor.lx.studio.ui.modulation.UIModulatorControls;
import zenmedor.lx.utils.LXUtils;

import java.util.ArrayList;
import java.util.List;

@LXModulator.Global("Focused Pattern")
@LXCategory("Macro")
public class FocusedPatternControls extends LXModulator
  implements FocusedDevice.Listener, UIModulatorControls<FocusedPatternControls> {

  private final static int CONTROL_PADDING = 2;
  private final static int CONTROL_SPACING = 15;
  private final static int CONTROLS_Y = 24;
  private final static int CONTROLS_ROW_HEIGHT = 46;
  private final static int CONTROLS_PER_ROW = 4;
  /**
   * Two rows of four controls make up one page.
   */
  private final static int CONTROLS_PER_PAGE = 2 * CONTROLS_PER_ROW;

  private final FocusedDevice focusedDevice;

  /**
   * These stay null until buildModulatorControls first runs, so a focus change before then only
   * records the device.
   */
  private LXStudio.UI ui = null;
  private UIModulator uiModulator = null;

  private LXDeviceComponent device = null;

  public FocusedPatternControls(LX lx) {
    super("Focused Pattern");
    // The FocusedDevice delivers focus changes to this object's onDeviceFocused; dispose releases
    // it.
    this.focusedDevice = new FocusedDevice(lx, this);
    this.focusedDevice.register();
  }

  @Override
  protected double computeValue(double deltaMs) {
    return 0;
  }

  @Override
  public void onDeviceFocused(LXDeviceComponent device) {
    // Effects are ignored, only pattern and other device focus is tracked
    if (device instanceof LXEffect) {
      return;
    }
    // Any non-effect focus replaces the stored device, and the panel is rebuilt only once a UI has
    // been captured.
    this.device = device;
    if (this.ui != null) {
      buildModulatorControls(this.ui, this.uiModulator, this);
    }
  }

  private final List<UI2dComponent> controls = new ArrayList<>();
  private int page = 0;

  private void setPage(int page) {
    // The highest page index is (size-1)/8, so 10 controls give pages 0 and 1. With no controls,
    // -1/8 truncates to 0 in Java.
    page = LXUtils.constrain(page, 0, (this.controls.size()-1) / CONTROLS_PER_PAGE);
    if (page != this.page) {
      this.page = page;
      int i = 0;
      for (UI2dComponent control : this.controls) {
        // A control is visible when its index divided by eight equals the page, so index 9 shows
        // on page 1.
        control.setVisible((i++ / CONTROLS_PER_PAGE) == this.page);
      }
    }
  }

  @Override
  public void buildModulatorControls(LXStudio.UI ui, UIModulator uiModulator, FocusedPatternControls modulator) {
    this.ui = ui;
    this.uiModulator = uiModulator;
    // Every rebuild starts from an empty panel, so stale controls and buttons are dropped.
    uiModulator.removeAllChildren();
    uiModulator.setContentHeight(112);
    if (this.device != null) {
      this.controls.clear();
      this.page = 0;

      for (LXListenableNormalizedParameter control : this.device.getRemoteControls()) {
        if (control != null) {
          // The slot is the position within its page. The tenth control has slot 9%8=1, which puts
          // it in column 1 of row 0 at x=57, y=24.
          int uiIndex = this.controls.size() % CONTROLS_PER_PAGE;
          int controlX = CONTROL_PADDING + (uiIndex % CONTROLS_PER_ROW) * 55;
          int controlY = CONTROLS_Y + (uiIndex / CONTROLS_PER_ROW) * CONTROLS_ROW_HEIGHT;
          AggregateParameter parent = control.getParentParameter();
          UI2dComponent component = null;
          // A color parent is checked first, so a component of a color gets the color control
          // rather than a switch or knob.
          if (parent instanceof ColorParameter) {
            component =
              new UIColorControl(controlX, controlY, (ColorParameter) parent, control).setCorner(UIColorPicker.Corner.TOP_LEFT);
          } else if (control instanceof BooleanParameter) {
            component = new UISwitch(controlX, controlY, control);
          } else if (control != null) {
            component = new UIKnob(controlX, controlY, control);
          }
          if (component != null) {
            // The page was reset to 0, so only the first eight controls start visible.
            component.setVisible(this.controls.size() < CONTROLS_PER_PAGE);
            component.addToContainer(uiModulator);
            this.controls.add(component);
          }
        }
      }

      boolean hasPages = this.controls.size() > CONTROLS_PER_PAGE;

      // The label is shortened by 40 to leave room for the two 18-pixel page buttons and the gap
      // between them.
      new UIComponentLabel(0, 0, uiModulator.getContentWidth() - (hasPages ? 40 : 0), 18)
        .setRoot(lx.engine.mixer)
        .setComponent(this.device)
        .setBorderRounding(4)
        .setBackgroundColor(ui.theme.controlBackgroundColor)
        .setTextAlignment(VGraphics.Align.LEFT, VGraphics.Align.MIDDLE)
        .setTextOffset(4, 0)
        .addToContainer(uiModulator);

      if (hasPages) {
        // The back button sits 38 pixels from the right edge. setPage clamps the index, so
        // clicking past the first or last page does nothing.
        new UIButton(uiModulator.getContentWidth()-18*2-2, 0, 18, 18) {
          @Override
          public void onClick() {
            setPage(page - 1);
          }
        }.setMomentary(true).setIcon(ui.theme.iconUndo).addToContainer(uiModulator);

        new UIButton(uiModulator.getContentWidth()-18, 0, 18, 18) {
          @Override
          public void onClick() {
            setPage(page + 1);
          }
        }.setMomentary(true).setIcon(ui.theme.iconRedo).addToContainer(uiModulator);
      }

      // Shown when the focused device has no usable remote controls.
      if (this.controls.isEmpty()) {
        new UILabel(30, 50, uiModulator.getContentWidth() - 60, 18)
          .setLabel("No controls are available")
          .setFont(ui.theme.getControlFont())
          .setTextAlignment(VGraphics.Align.CENTER, VGraphics.Align.MIDDLE)
          .addToContainer(uiModulator);
      }
    }
    // The panel is redrawn even when no device is set, so its cleared state appears.
    uiModulator.redraw();
  }

  @Override
  public void dispose() {
    // The focus tracker created in the constructor is disposed before the superclass.
    this.focusedDevice.dispose();
    super.dispose();
  }

}
