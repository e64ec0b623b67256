/*
 * Mixer strip for the master bus, built at UIMasterStripControls.WIDTH (89) instead of the default
 * width, with one forced colour update.
 */
package zenmedor.lx.studio.ui.mixer;

import zenmedor.glx.ui.UI;
import zenmedor.lx.LX;

/**
 * Mixer strip of the master bus, wider than a channel's.
 */
public class UIMasterStrip extends UIMixerStrip {

  UIMasterStrip(UI ui, UIMixer mixer, LX lx) {
    super(ui, mixer, lx, lx.engine.mixer.masterBus, UIMasterStripControls.WIDTH);
    this.controls.setColors(true);
  }
}
