/*
 * Mixer strip for an LXGroup; after the superclass builds it, it forces one colour update of its
 * controls.
 */
package zenmedor.lx.studio.ui.mixer;

import zenmedor.glx.ui.UI;
import zenmedor.lx.LX;
import zenmedor.lx.mixer.LXGroup;

/**
 * Mixer strip of a group: its clip launcher above its strip controls.
 */
public class UIGroupStrip extends UIMixerStrip {

  UIGroupStrip(UI ui, UIMixer mixer, LX lx, LXGroup group) {
    super(ui, mixer, lx, group);
    this.controls.setColors(true);
  }
}
