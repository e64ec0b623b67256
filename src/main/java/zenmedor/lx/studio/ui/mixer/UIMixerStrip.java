/*
 * Base for a mixer column that stacks a clip launcher above the bus controls with fixed spacing.
 * The constructor chooses launcher and controls by bus kind. It checks identity with the master
 * bus before the channel and group types, and throws for anything else. The launcher starts
 * visible only when the clip view is expanded. setCondensed switches the width between 73 and 37
 * and passes the mode down to both parts.
 */
package zenmedor.lx.studio.ui.mixer;

import zenmedor.glx.ui.UI;
import zenmedor.glx.ui.UI2dContainer;
import zenmedor.lx.LX;
import zenmedor.lx.mixer.LXBus;
import zenmedor.lx.mixer.LXChannel;
import zenmedor.lx.mixer.LXGroup;
import zenmedor.lx.studio.ui.clip.UIClipLauncher;

public abstract class UIMixerStrip extends UI2dContainer {

  public final static int SPACING = 6;
  public final static int HEIGHT = 299;
  public final static int WIDTH = 73;
  public final static int WIDTH_CONDENSED = 37;

  protected final LX lx;
  public final UIClipLauncher clipLauncher;
  public final UIMixerStripControls controls;

  protected boolean condensed = false;

  protected UIMixerStrip(UI ui, UIMixer mixer, LX lx, LXBus bus) {
    this(ui, mixer, lx, bus, WIDTH);
  }

  protected UIMixerStrip(UI ui, UIMixer mixer, LX lx, LXBus bus, float width) {
    super(0, 0, width, HEIGHT);
    setLayout(Layout.VERTICAL);
    setChildSpacing(SPACING);
    this.lx = lx;

    if (bus == lx.engine.mixer.masterBus) {
      this.clipLauncher = new UIClipLauncher(ui, mixer, lx, lx.engine.mixer.masterBus, UIMasterStripControls.WIDTH);
      this.controls = new UIMasterStripControls(ui, lx);
    } else if (bus instanceof LXChannel) {
      this.clipLauncher = new UIClipLauncher(ui, mixer, lx, bus);
      this.controls = new UIChannelStripControls(ui, lx, (LXChannel) bus);
    } else if (bus instanceof LXGroup) {
      this.clipLauncher = new UIClipLauncher(ui, mixer, lx, bus);
      this.controls = new UIGroupStripControls(ui, lx, (LXGroup) bus);
    } else {
      throw new IllegalArgumentException("Could not match mixer type for bus: " + bus);
    }

    this.clipLauncher
    .setVisible(lx.engine.clips.clipViewExpanded.isOn())
    .addToContainer(this, false);
    this.controls.addToContainer(this);
  }

  /**
   * Acts only on a real change, so repeated calls with the same mode do not resize anything.
   */
  void setCondensed(boolean condensed) {
    if (condensed != this.condensed) {
      this.condensed = condensed;
      setWidth(this.condensed ? WIDTH_CONDENSED : WIDTH);
      this.clipLauncher.setCondensed(condensed);
      this.controls.setCondensed(condensed);
    }
  }

  /**
   * Walks up the container chain and returns the first UIMixer, or null when the strip is not
   * inside one.
   */
  protected UIMixer getMixer() {
    UI2dContainer container = getContainer();
    while (container != null) {
      if (container instanceof UIMixer) {
        return (UIMixer) container;
      }
      container = container.getContainer();
    }
    return null;
  }

}
