/*
 * Base for the bus-specific lower part of a mixer strip. It keeps its colours in step with the
 * bus's selection and the mixer's focused channel, and it moves mixer focus with the arrow keys.
 * One listener on bus.selected and one on the mixer engine both call setColors, which compares
 * against cached flags. Subclasses supply the name component through getName and can react to
 * width changes in onCondensed.
 */
package zenmedor.lx.studio.ui.mixer;

import zenmedor.glx.event.Event;
import zenmedor.glx.event.KeyEvent;
import zenmedor.glx.ui.UI;
import zenmedor.glx.ui.UI2dComponent;
import zenmedor.glx.ui.UI2dContainer;
import zenmedor.glx.ui.UIFocus;
import zenmedor.glx.ui.vg.VGraphics;
import zenmedor.lx.LX;
import zenmedor.lx.mixer.LXAbstractChannel;
import zenmedor.lx.mixer.LXBus;
import zenmedor.lx.mixer.LXMixerEngine;

import java.util.List;

/**
 * The lower part of a mixer strip: the controls of one bus. Taking the focus focuses and selects
 * the bus in the mixer engine; the name and the background show focus and selection.
 */
public abstract class UIMixerStripControls extends UI2dContainer implements UIFocus {

  private final UI ui;
  protected final LX lx;
  private final LXBus bus;

  /**
   * Read by subclasses; changed only through setCondensed.
   */
  protected boolean condensed = false;

  private final LXMixerEngine.Listener focusListener;

  /**
   * Last applied state, both starting false. An unforced first setColors on an unfocused,
   * unselected bus therefore changes nothing, which is why the strips call setColors(true) once.
   */
  private boolean focused = false;
  private boolean selected = false;

  protected UIMixerStripControls(UI ui, LX lx, LXBus bus) {
    super(0, 0, UIMixerStrip.WIDTH, UIMixer.CLOSED_INNER_HEIGHT);
    this.ui = ui;
    this.lx = lx;
    this.bus = bus;
    setBackgroundColor(ui.theme.deviceBackgroundColor);

    addListener(bus.selected, p -> setColors(false));
    lx.engine.mixer.addListener(this.focusListener = new LXMixerEngine.Listener() {
      @Override
      public void channelFocused(LXMixerEngine mixer, LXBus focused) {
        setColors(false);
      }
    });
  }

  /**
   * The component showing the bus name, recoloured by setColors. Subclasses may still return null
   * while they are being constructed.
   */
  protected UI2dComponent getName() {
    return null;
  }

  /**
   * Background shows selection, the name's text colour shows focus. Nothing is done when neither
   * changed since the last call, unless force is set (the name component was swapped).
   */
  protected void setColors(boolean force) {
    boolean focused = this.lx.engine.mixer.getFocusedChannel() == this.bus;
    boolean selected = this.bus.selected.isOn();
    // Example: the bus becomes selected while focus stays elsewhere; selected now differs from the
    // cache, so the background switches to the focused colour and the name keeps controlTextColor.
    if (force || (focused != this.focused) || (selected != this.selected)) {
      this.focused = focused;
      this.selected = selected;
      setBackgroundColor(selected ? this.ui.theme.deviceFocusedBackgroundColor : this.ui.theme.deviceBackgroundColor);
      UI2dComponent name = getName();
      if (name != null) {
        name.setFontColor(focused ? this.ui.theme.primaryColor : this.ui.theme.controlTextColor);
      }
    }
  }

  @Override
  protected void onDraw(UI ui, VGraphics vg) {
    // Strips abut, so each draws the line that separates it from the next
    vg.strokeColor(ui.theme.paneInsetColor);
    vg.beginPath();
    vg.line(this.width - .5f, 0, this.width - .5f, this.height);
    vg.stroke();
  }

  void setCondensed(boolean condensed) {
    this.condensed = condensed;
    // The width is set before onCondensed so subclasses see the new size.
    setWidth(condensed ? UIMixerStrip.WIDTH_CONDENSED : UIMixerStrip.WIDTH);
    onCondensed(condensed);
  }

  protected void onCondensed(boolean condensed) {}

  UIMixerStrip getMixerStrip() {
    // Requires the direct container to be a UIMixerStrip; getMixer depends on this cast.
    return (UIMixerStrip) getContainer();
  }

  UIMixer getMixer() {
    return getMixerStrip().getMixer();
  }

  @Override
  public void onFocus(Event event) {
    super.onFocus(event);
    // Focus is set before selection, and the event's multi-select flag is handed on unchanged.
    this.lx.engine.mixer.setFocusedChannel(this.bus);
    this.lx.engine.mixer.selectChannel(this.bus, event.isMultiSelect());
  }

  @Override
  protected void onKeyPressed(KeyEvent keyEvent, char keyChar, int keyCode) {
    // Left and right arrows move the focus to the neighbouring strip, the master after the last
    if (!keyEvent.isCommand() && (keyCode == KeyEvent.VK_LEFT || keyCode == KeyEvent.VK_RIGHT)) {
      List<LXAbstractChannel> channels = this.lx.engine.mixer.channels;
      // Buses that are not LXAbstractChannel, such as the master, count as position
      // channels.size(). With 3 channels: LEFT from the master gives 2, which is channel 2, and
      // RIGHT from channel 2 gives 3, which is the master. LEFT from channel 0 gives -1 and RIGHT
      // from the master gives 4; both are out of range and the key is left unconsumed.
      int index = (this.bus instanceof LXAbstractChannel) ? ((LXAbstractChannel) this.bus).getIndex() : channels.size();
      index += (keyCode == KeyEvent.VK_LEFT) ? -1 : 1;
      if (index >= 0 && index <= channels.size()) {
        keyEvent.consume();
        getMixer().focusStrip(keyEvent, (index < channels.size()) ? channels.get(index) : this.lx.engine.mixer.masterBus);
      }
    }
  }

  @Override
  public void dispose() {
    // Removes the engine listener; without this the mixer would keep calling setColors on a
    // disposed strip.
    this.lx.engine.mixer.removeListener(this.focusListener);
    super.dispose();
  }
}
