/*
 * Draws a column of NUM_SLOTS clip slots for one bus. Each Slot looks up bus.getClip(index)
 * whenever it is drawn or clicked, so it shows the bus's current clip. It listens to a clip's
 * running parameter to redraw when playback starts or stops. setCondensed narrows the column and
 * its slots together to the condensed strip width, or restores the width given at construction.
 */
package zenmedor.lx.studio.ui.clip;

import zenmedor.glx.event.MouseEvent;
import zenmedor.glx.ui.UI;
import zenmedor.glx.ui.UI2dComponent;
import zenmedor.glx.ui.UI2dContainer;
import zenmedor.glx.ui.vg.VGraphics;
import zenmedor.lx.LX;
import zenmedor.lx.clip.LXClip;
import zenmedor.lx.mixer.LXBus;
import zenmedor.lx.studio.ui.mixer.UIMixer;
import zenmedor.lx.studio.ui.mixer.UIMixerStrip;

/**
 * The clip slots of one bus, one per scene row, above its strip controls in clip view. A click
 * on a slot launches its clip, or stops it when playing; a click on an empty slot adds a clip.
 */
public class UIClipLauncher extends UI2dContainer {

  public static final int NUM_SLOTS = 6;
  public static final int SLOT_HEIGHT = 18;
  public static final int SLOT_SPACING = 3;
  public static final int PADDING = 1;
  /**
   * 6 slots of 18 with 3 between, and 1 above and below: 125.
   */
  public static final int HEIGHT = NUM_SLOTS * SLOT_HEIGHT + (NUM_SLOTS - 1) * SLOT_SPACING + 2 * PADDING;

  private final LXBus bus;
  /**
   * The width to return to when the column is no longer condensed.
   */
  private final float fullWidth;

  public UIClipLauncher(UI ui, UIMixer mixer, LX lx, LXBus bus) {
    // Defaults to a full mixer strip's width.
    this(ui, mixer, lx, bus, UIMixerStrip.WIDTH);
  }

  public UIClipLauncher(UI ui, UIMixer mixer, LX lx, LXBus bus, int width) {
    super(0, 0, width, HEIGHT);
    this.bus = bus;
    this.fullWidth = width;
    // The vertical layout with padding places the slots, so each Slot is built at y 0.
    setLayout(Layout.VERTICAL, SLOT_SPACING);
    setPadding(PADDING);
    setBackgroundColor(ui.theme.paneInsetColor);
    for (int i = 0; i < NUM_SLOTS; ++i) {
      new Slot(ui, i).addToContainer(this);
    }
  }

  public void setCondensed(boolean condensed) {
    setWidth(condensed ? UIMixerStrip.WIDTH_CONDENSED : this.fullWidth);
    for (UI2dComponent slot : getChildren()) {
      // Each slot spans the new width less the padding on both sides.
      slot.setWidth(this.width - 2 * PADDING);
    }
  }

  private class Slot extends UI2dComponent {

    /**
     * The slot's clip index on the bus, from 0 to NUM_SLOTS − 1.
     */
    private final int index;

    private Slot(UI ui, int index) {
      super(PADDING, 0, UIClipLauncher.this.width - 2 * PADDING, SLOT_HEIGHT);
      this.index = index;
      setBorderColor(ui.theme.controlBorderColor);
      setBorderRounding(2);
      setFont(ui.theme.getControlFont());
      setTextAlignment(VGraphics.Align.LEFT, VGraphics.Align.MIDDLE);
      setDescription("Clip slot: click to add a clip, launch it, or stop it while it plays");
      LXClip clip = bus.getClip(index);
      // A clip that exists at build time is listened to here; a clip created by a click is
      // listened to in onMousePressed.
      if (clip != null) {
        addListener(clip.running, this.redraw);
      }
    }

    @Override
    protected void onDraw(UI ui, VGraphics vg) {
      LXClip clip = bus.getClip(this.index);
      // An empty slot gets the plain background, a running clip the primary colour, and a stopped
      // clip the fill colour.
      vg.fillColor((clip == null) ? ui.theme.controlBackgroundColor : clip.running.isOn() ? ui.theme.primaryColor : ui.theme.controlFillColor)
        .beginPath().roundedRect(0, 0, this.width, this.height, 2).fill();
      if (clip != null) {
        drawText(ui, vg, clip.getLabel(), ui.theme.controlTextColor, 4);
      }
    }

    @Override
    public void onMousePressed(MouseEvent mouseEvent, float mx, float my) {
      if (mouseEvent.isButton(MouseEvent.BUTTON_LEFT)) {
        // The press is consumed, so it goes no further than this slot.
        mouseEvent.consume();
        LXClip clip = bus.getClip(this.index);
        if (clip == null) {
          // The new clip's running parameter gets a redraw listener, just like a clip found at
          // build time.
          addListener(bus.addClip(this.index).running, this.redraw);
        } else if (clip.running.isOn()) {
          clip.stop();
        } else {
          clip.launch();
        }
        // A redraw follows any of the three actions, so the slot shows the change right away.
        redraw();
      }
    }
  }
}
