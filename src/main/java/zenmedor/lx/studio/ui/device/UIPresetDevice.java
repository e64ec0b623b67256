/*
 * Frames one LXDeviceComponent and keeps a row of UIDeviceModulator panels in step with the
 * device's modulation engine. The constructor adds the enable button, title and modulator row to
 * the frame itself. It then switches the content target, so that later children become device
 * controls. Last, it registers a listener and replays the engine's existing modulators and
 * modulations through it. Every listener callback reads or updates the uiModulators map, and
 * dispose must run to detach the listener from the engine.
 */
package zenmedor.lx.studio.ui.device;

import zenmedor.glx.event.KeyEvent;
import zenmedor.glx.ui.UI2dContainer;
import zenmedor.glx.ui.UIContextActions;
import zenmedor.glx.ui.UIFocus;
import zenmedor.glx.ui.component.UIButton;
import zenmedor.glx.ui.component.UILabel;
import zenmedor.glx.ui.vg.VGraphics;
import zenmedor.lx.LXDeviceComponent;
import zenmedor.lx.command.LXCommand;
import zenmedor.lx.modulation.LXModulationEngine;
import zenmedor.lx.modulation.LXParameterModulation;
import zenmedor.lx.modulator.LXModulator;
import zenmedor.lx.parameter.LXListenableParameter;
import zenmedor.lx.parameter.LXNormalizedParameter;
import zenmedor.lx.parameter.StringParameter;
import zenmedor.lx.studio.LXStudio;
import zenmedor.lx.studio.ui.modulation.UIDeviceModulator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The frame of a device: a title row with the enabled button and the device's label, the content
 * area that the device controls are built into, and beside it the device's modulators with a "+"
 * that adds one. The frame widens with its modulators and is highlighted while it has focus.
 */
public class UIPresetDevice extends UI2dContainer implements UIFocus, UIContextActions {

  public static final int HEIGHT = 180;
  private static final int PADDING = 4;
  private static final int CONTENT_Y = 20;
  private static final int BUTTON_SIZE = 12;
  private static final int ADD_SIZE = 16;

  private final LXDeviceComponent device;
  /**
   * The width passed in, kept because onReflow changes the frame's own width; the modulator row is
   * placed at this x.
   */
  private final float controlsWidth;
  private final UILabel title;
  private final UI2dContainer modulators;
  /**
   * One panel per modulator of this device's engine, filled by modulatorAdded and emptied by
   * modulatorRemoved.
   */
  private final Map<LXModulator, UIDeviceModulator> uiModulators = new HashMap<LXModulator, UIDeviceModulator>();
  private final LXModulationEngine.Listener modulationListener;

  public UIPresetDevice(LXStudio.UI ui, LXDeviceComponent device, float width) {
    super(0, 0, width, HEIGHT);
    this.device = device;
    this.controlsWidth = width;
    setBackgroundColor(ui.theme.deviceBackgroundColor);
    setFocusBackgroundColor(ui.theme.deviceFocusedBackgroundColor);
    setBorderRounding(4);
    // Modulators sit to the right of the controls, each 4 below the top of this row.
    this.modulators = new UI2dContainer(width, CONTENT_Y - PADDING * 2, 0, HEIGHT - CONTENT_Y + PADDING * 2);
    // With the constants, the row above sits at y = 20 - 8 = 12 and is 180 - 20 + 8 = 168 high,
    // reaching the frame's bottom; it starts 0 wide, and its width drives onReflow.
    this.modulators.setLayout(Layout.HORIZONTAL, PADDING).setPadding(0, PADDING, 0, 0);

    new UIButton(PADDING, PADDING, BUTTON_SIZE, BUTTON_SIZE)
      .setParameter(device.enabled)
      .setBorderRounding(2)
      .setDescription("Enable or disable this device")
      .addToContainer(this);
    // Placed right of the enable button: x = 4 + 4 + 12 = 20, and for width 200 it is 200 - 12 -
    // 12 = 176 wide, ending 4 short of the right edge.
    this.title = (UILabel) new UILabel(PADDING * 2 + BUTTON_SIZE, PADDING, width - PADDING * 3 - BUTTON_SIZE, BUTTON_SIZE)
      .setTextAlignment(VGraphics.Align.LEFT, VGraphics.Align.MIDDLE);
    this.title.addToContainer(this);

    // First child of the modulator row, added before any modulator panel exists.
    new UIButton.Action(0, PADDING, ADD_SIZE, ADD_SIZE) {
      @Override
      protected void onClick() {
        ui.deviceModulatorPicker.show(ui, this, device.getModulationEngine());
      }
    }
    .setIcon(ui.theme.iconAdd)
    .setDescription("Add a modulator to this device")
    .addToContainer(this.modulators);
    // Added before the content target is set, so the row is a child of the frame beside the
    // controls, not part of the content area.
    this.modulators.addToContainer(this);

    // Children added from here on, the device controls, go in the content area.
    setContentTarget(new UI2dContainer(PADDING, CONTENT_Y, width - PADDING * 2, HEIGHT - CONTENT_Y - PADDING));

    final LXModulationEngine engine = device.getModulationEngine();
    engine.addListener(this.modulationListener = new LXModulationEngine.Listener() {
      public void modulatorAdded(LXModulationEngine engine, LXModulator modulator) {
        UIDeviceModulator uiModulator = new UIDeviceModulator(ui, device, modulator);
        uiModulators.put(modulator, uiModulator);
        // Inserted at the modulator's position in the engine, so the row follows the engine's
        // order.
        uiModulator.addToContainer(modulators, modulator.getIndex());
      }
      public void modulatorRemoved(LXModulationEngine engine, LXModulator modulator) {
        // A removed modulator must already have a panel here from modulatorAdded; that panel is
        // detached and disposed, not reused.
        UIDeviceModulator uiModulator = uiModulators.remove(modulator);
        uiModulator.removeFromContainer();
        uiModulator.dispose();
      }
      public void modulatorMoved(LXModulationEngine engine, LXModulator modulator) {
        uiModulators.get(modulator).setContainerIndex(modulator.getIndex());
      }
      public void modulationAdded(LXModulationEngine engine, LXParameterModulation modulation) {
        UIDeviceModulator uiModulator = getModulator(modulation);
        // Modulations whose source maps to no panel in this frame are ignored.
        if (uiModulator != null) {
          uiModulator.addModulation(modulation);
        }
      }
      public void modulationRemoved(LXModulationEngine engine, LXParameterModulation modulation) {
        UIDeviceModulator uiModulator = getModulator(modulation);
        if (uiModulator != null) {
          uiModulator.removeModulation(modulation);
        }
      }
    });
    // Those the device already has
    engine.modulators.forEach(modulator -> this.modulationListener.modulatorAdded(engine, modulator));
    // Runs after the modulators are replayed, so getModulator can already find their panels.
    engine.modulations.forEach(modulation -> this.modulationListener.modulationAdded(engine, modulation));
  }

  public LXDeviceComponent getDevice() {
    return this.device;
  }

  /**
   * The modulator a modulation comes from: the source itself, or the owner of a source parameter.
   */
  private UIDeviceModulator getModulator(LXParameterModulation modulation) {
    LXNormalizedParameter source = modulation.source;
    // Keyed by the parent when the source is an LXListenableParameter, otherwise by the source
    // itself; null when no panel matches.
    return this.uiModulators.get((source instanceof LXListenableParameter p) ? p.getParent() : source);
  }

  /**
   * Shows the label and follows its changes.
   */
  public void setTitle(StringParameter label) {
    // The callback reads label.getString() on each change rather than keeping a copy of the text.
    addListener(label, p -> this.title.setLabel(label.getString()), true);
  }

  /**
   * Example: a device built 200 wide whose modulator row is 150 wide becomes 350 wide.
   */
  @Override
  protected void onReflow() {
    // The modulators row changed width, so the frame follows it.
    setWidth(this.controlsWidth + this.modulators.getWidth());
  }

  @Override
  public List<UIContextActions.Action> getContextActions() {
    // A new empty list on every call; the frame offers no context actions.
    return new ArrayList<UIContextActions.Action>();
  }

  /**
   * Enter toggles the device on or off.
   */
  @Override
  public void onKeyPressed(KeyEvent keyEvent, char keyChar, int keyCode) {
    if (keyEvent.isEnter()) {
      // Consumed so no other handler also acts on this Enter; the toggle goes through the LX
      // command engine rather than setting the parameter directly.
      keyEvent.consume();
      getLX().command.perform(new LXCommand.Parameter.Toggle(this.device.enabled));
    }
  }

  @Override
  public void dispose() {
    // Detached before disposal so later modulator events no longer reach this frame or its panels.
    this.device.getModulationEngine().removeListener(this.modulationListener);
    super.dispose();
  }

}
