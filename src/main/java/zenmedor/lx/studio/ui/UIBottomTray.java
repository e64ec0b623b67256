/*
 * Lays out the bottom tray: the mixer on the left and, to its right, a horizontally scrolled row
 * of device panels for the channel or bus the mixer engine reports as focused. setBus moves the
 * shared DeviceListener from the old bus to the new one, and each pattern or effect change calls
 * syncDevices. syncDevices reorders the row and reuses panels that are still needed. Each pattern
 * panel owns a UIPatternEffects row that listens to its pattern and syncs itself the same way.
 * layout sets the mixer's width first, and placeDevices then starts the devices just past it.
 */
package zenmedor.lx.studio.ui;

import zenmedor.glx.event.Event;
import zenmedor.glx.ui.UI2dComponent;
import zenmedor.glx.ui.UI2dContainer;
import zenmedor.glx.ui.UI2dScrollContainer;
import zenmedor.glx.ui.component.UIButton;
import zenmedor.lx.LXComponent;
import zenmedor.lx.LXDeviceComponent;
import zenmedor.lx.effect.LXEffect;
import zenmedor.lx.mixer.LXBus;
import zenmedor.lx.mixer.LXChannel;
import zenmedor.lx.mixer.LXMixerEngine;
import zenmedor.lx.pattern.LXPattern;
import zenmedor.lx.studio.LXStudio;
import zenmedor.lx.studio.ui.device.UIDeviceControls;
import zenmedor.lx.studio.ui.device.UIEffectDevice;
import zenmedor.lx.studio.ui.device.UIPresetDevice;
import zenmedor.lx.studio.ui.mixer.UIMixer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * The tray along the bottom of the window: the mixer, and beside it the devices of the focused
 * channel or bus. Its height is the mixer's outer height plus 8 above and below: 180 + 16 = 196
 * with the clip view closed, 311 + 16 = 327 open.
 */
public class UIBottomTray extends UI2dContainer {

  private static final int PADDING = 8;
  private static final int HEIGHT = UIMixer.CLOSED_OUTER_HEIGHT + 2 * PADDING;
  private static final int EXPANDED_HEIGHT = UIMixer.OUTER_HEIGHT + 2 * PADDING;
  /**
   * Width of each pattern's device frame, passed to UIPresetDevice.
   */
  private static final int PATTERN_WIDTH = 160;
  private static final int ADD_WIDTH = 16;

  public final UIMixer mixer;

  private final LXStudio.UI ui;
  private final UIDevices devices;

  /**
   * Kept so that a resize calls layout in the same mode, with the mixer at full width and the
   * devices hidden.
   */
  private boolean performanceMode = false;
  /**
   * Null only until the constructor's setBus; syncDevices and the tray's "+" button read it after
   * that.
   */
  private LXBus bus = null;

  /**
   * One listener object serves both channel and effect events, so setBus removes exactly what it
   * added.
   */
  private final DeviceListener deviceListener = new DeviceListener();

  /**
   * Any pattern or effect added to, removed from or moved in the bus brings the device row in line.
   */
  private class DeviceListener implements LXChannel.Listener, LXEffect.Container.Listener {
    public void patternAdded(LXChannel channel, LXPattern pattern) { syncDevices(); }
    public void patternRemoved(LXChannel channel, LXPattern pattern) { syncDevices(); }
    public void effectAdded(LXEffect.Container container, LXEffect effect) { syncDevices(); }
    public void effectRemoved(LXEffect.Container container, LXEffect effect) { syncDevices(); }
    public void effectMoved(LXEffect.Container container, LXEffect effect) { syncDevices(); }
  }

  /**
   * The device row, scrolled horizontally: each of the channel's pattern devices followed by its
   * effects, then the effect devices (which may be dragged to a new place among the effects), then
   * the "+" that adds content.
   */
  private class UIDevices extends UI2dScrollContainer implements UIEffectDevice.Container {

    private UIDevices() {
      // Starts 0 wide; placeDevices gives the row its real position and width.
      super(ui, 0, 0, 0, UIPresetDevice.HEIGHT);
      setHorizontalScrollingEnabled(true);
      setVerticalScrollingEnabled(false);
      setLayout(Layout.HORIZONTAL, 4);
      setDragToReorder(true);
    }

    @Override
    public int getEffectDeviceOffset() {
      // In this row each pattern takes two children, its device and its effects row, so the bus's
      // effect devices start at 2 × patterns. For example, with 3 patterns the first bus effect is
      // child 6. A bus that is not a channel has only effects, starting at 0.
      return (bus instanceof LXChannel channel) ? 2 * channel.patterns.size() : 0;
    }
  }

  /**
   * A pattern of the channel, with the controls registered for its class. Its effects are shown
   * beside it in the row.
   */
  private class UIPatternDevice extends UIPresetDevice {

    private final LXPattern pattern;
    private final UIDeviceControls controls;
    private final UIPatternEffects effects;

    private UIPatternDevice(LXPattern pattern) {
      super(ui, pattern, PATTERN_WIDTH);
      this.pattern = pattern;
      setTitle(pattern.label);
      // The controls come from the UI's registration for the pattern's class, as built by
      // UIDeviceControls.
      this.controls = ui.instantiateDeviceControls(pattern);
      this.controls.buildDeviceControls(ui, this, pattern);
      // The effects row is built here, but syncDevices places it in the main row, right after this
      // device.
      this.effects = new UIPatternEffects(pattern);
    }

    @Override
    public void dispose() {
      // The effects row is a sibling in the main row, not a child of this device. It must be
      // removed and disposed here, or it would stay on screen and keep listening to the pattern.
      this.effects.removeFromContainer();
      this.effects.dispose();
      this.controls.disposeDeviceControls(ui, this, this.pattern);
      super.dispose();
    }
  }

  /**
   * The effect devices of a pattern, kept in line with its effects, then the "+" that adds one.
   */
  private class UIPatternEffects extends UI2dContainer implements UIEffectDevice.Container, LXEffect.Container.Listener {

    private final LXPattern pattern;

    private UIPatternEffects(LXPattern pattern) {
      super(0, 0, 0, UIPresetDevice.HEIGHT);
      this.pattern = pattern;
      setLayout(Layout.HORIZONTAL, 4);
      setDragToReorder(true);
      // The "+" is added while the container is empty, and sync only inserts from index 0, so the
      // "+" stays after all effect devices.
      addContentButton(this, () -> pattern, "Add an effect to this pattern");
      pattern.addEffectListener(this);
      // The first sync runs after the listener is added, so the row starts in line with the
      // pattern.
      sync();
    }

    public void effectAdded(LXEffect.Container container, LXEffect effect) { sync(); }
    public void effectRemoved(LXEffect.Container container, LXEffect effect) { sync(); }
    public void effectMoved(LXEffect.Container container, LXEffect effect) { sync(); }

    private void sync() {
      // These effect devices are bound to the pattern, not to the bus.
      syncDevices(this, this.pattern.effects, effect -> new UIEffectDevice(ui, this.pattern, effect));
    }

    @Override
    public int getEffectDeviceOffset() {
      // In a pattern's own row, effect devices start at child 0.
      return 0;
    }

    @Override
    public void dispose() {
      // Unregistering stops a disposed row from syncing against the pattern.
      this.pattern.removeEffectListener(this);
      super.dispose();
    }
  }

  public UIBottomTray(LXStudio.UI ui, LXStudio lx) {
    super(0, 0, ui.getWidth(), HEIGHT);
    this.ui = ui;
    setBackgroundColor(ui.theme.paneBackgroundColor);

    // The mixer's own padding is left around it, inside the tray's.
    this.mixer = new UIMixer(ui, lx, PADDING + UIMixer.PADDING, PADDING + UIMixer.PADDING, UIMixer.CLOSED_INNER_HEIGHT);
    this.devices = new UIDevices();
    // The "+" is added while the row is empty; syncDevices only inserts from index 0, so the "+"
    // stays after every device.
    addContentButton(this.devices, () -> this.bus, "Add a pattern or effect to the focused channel or bus");
    addChildren(this.mixer, this.devices);

    lx.engine.mixer.addListener(new LXMixerEngine.Listener() {
      public void channelFocused(LXMixerEngine mixer, LXBus bus) {
        setBus(bus);
      }
    });
    // setBus registers on the bus directly, so it needs a focused channel here that is not null.
    setBus(lx.engine.mixer.getFocusedChannel());
    layout();
  }

  /**
   * Adds to container a "+" that opens the content picker on the target it gives.
   */
  private void addContentButton(UI2dContainer container, Supplier<LXComponent> target, String description) {
    new UIButton.Action(0, 0, ADD_WIDTH, UIPresetDevice.HEIGHT) {
      @Override
      protected void onClick() {
        // target.get() runs at click time, so the tray's "+" adds to whichever bus is focused
        // then.
        ui.contentPicker.show(ui, this, target.get(), Event.NONE);
      }
    }
    .setIcon(this.ui.theme.iconAdd)
    .setDescription(description)
    .addToContainer(container);
  }

  private void setBus(LXBus bus) {
    // The old bus's listeners are removed before the field is replaced, so the old bus stops
    // calling syncDevices.
    if (this.bus instanceof LXChannel channel) {
      channel.removeListener(this.deviceListener);
    }
    if (this.bus != null) {
      this.bus.removeEffectListener(this.deviceListener);
    }
    this.bus = bus;
    if (bus instanceof LXChannel channel) {
      channel.addListener(this.deviceListener);
    }
    bus.addEffectListener(this.deviceListener);
    // Panels of the old bus are not in the new list, so this sync disposes them.
    syncDevices();
  }

  private void syncDevices() {
    // Patterns come first and then the bus effects, the order getEffectDeviceOffset counts on.
    List<LXDeviceComponent> components = new ArrayList<LXDeviceComponent>();
    if (this.bus instanceof LXChannel channel) {
      components.addAll(channel.patterns);
    }
    components.addAll(this.bus.effects);
    // An effect gets a UIEffectDevice bound to the bus; anything else is cast to LXPattern.
    syncDevices(this.devices, components, component -> (component instanceof LXEffect)
      ? new UIEffectDevice(this.ui, this.bus, (LXEffect) component)
      : new UIPatternDevice((LXPattern) component));
  }

  /**
   * Brings a row of devices in line with the engine: devices whose pattern or effect is gone are
   * disposed, new ones are made, and all are put in the engine's order, each pattern's effects
   * just after it. Devices that stay are moved, not rebuilt, so they keep the keyboard focus.
   */
  private static <T extends LXDeviceComponent> void syncDevices(UI2dContainer row, List<T> components, Function<T, UI2dComponent> create) {
    Map<LXDeviceComponent, UI2dComponent> shown = new HashMap<LXDeviceComponent, UI2dComponent>();
    // The children are iterated over a copy, because removeFromContainer changes the list during
    // the loop. Only UIPresetDevice children are considered; the "+" and the effects rows are left
    // alone here.
    for (UI2dComponent child : new ArrayList<UI2dComponent>(row.getChildren())) {
      if (child instanceof UIPresetDevice device) {
        if (components.contains(device.getDevice())) {
          shown.put(device.getDevice(), device);
        } else {
          device.removeFromContainer();
          device.dispose();
        }
      }
    }
    // i is the next row position. For example, with patterns P1 and P2: P1 goes to 0, its effects
    // row to 1, P2 to 2, its effects row to 3, and bus effects start at 4, matching 2 × 2.
    int i = 0;
    for (T component : components) {
      UI2dComponent device = shown.get(component);
      if (device == null) {
        device = create.apply(component);
        device.addToContainer(row, i++);
      } else {
        device.setContainerIndex(i++);
      }
      if (device instanceof UIPatternDevice pattern) {
        // Each pass places the pattern's effects row at the position straight after the pattern.
        pattern.effects.addToContainer(row, i++);
      }
    }
  }

  public void togglePerformanceMode(boolean performanceMode) {
    this.performanceMode = performanceMode;
    // Perform mode hides the device row; layout then gives the mixer the full width.
    this.devices.setVisible(!performanceMode);
    layout();
  }

  /**
   * The height changes before this returns, so the caller lays out the panes for it.
   */
  public void toggleClipView(boolean clipView) {
    // The height changes before the mixer switches views.
    setHeight(clipView ? EXPANDED_HEIGHT : HEIGHT);
    this.mixer.toggleClipView(clipView);
  }

  @Override
  protected void onResize() {
    // A new width changes both the mixer's share and the space left for devices.
    layout();
  }

  /**
   * In perform mode the mixer fills the tray. Otherwise it follows its content, up to half the
   * tray, and the devices take the rest.
   */
  private void layout() {
    // The width left inside the tray padding and the mixer padding on both sides.
    float mixerSpace = this.width - 2 * (PADDING + UIMixer.PADDING);
    if (this.performanceMode) {
      this.mixer.setFixedWidth(mixerSpace);
    } else {
      // The mixer sizes to its content, capped at half the space; the devices get the rest.
      this.mixer.setDynamicWidth(mixerSpace / 2);
    }
    placeDevices();
  }

  @Override
  protected void onReflow() {
    // The mixer's width follows its channels.
    placeDevices();
  }

  private void placeDevices() {
    // The devices start past the mixer's right edge, after the mixer's padding and then the
    // tray's.
    float x = this.mixer.getX() + this.mixer.getWidth() + UIMixer.PADDING + PADDING;
    // The row sits PADDING above the bottom. Its width is clamped at 0 when the mixer leaves no
    // room, as in perform mode.
    this.devices.setPosition(x, this.height - PADDING - UIPresetDevice.HEIGHT, Math.max(0, this.width - x - PADDING), UIPresetDevice.HEIGHT);
  }

}
