/*
 * Mixer strip for an LXChannel; after the superclass builds it, it forces one colour update of its
 * controls.
 */
package zenmedor.lx.studio.ui.mixer;

import zenmedor.glx.ui.UI;
import zenmedor.lx.LX;
import zenmedor.lx.mixer.LXChannel;

/**
 * Mixer strip of a channel: its clip launcher above its strip controls.
 */
public class UIChannelStrip extends UIMixerStrip {

  UIChannelStrip(UI ui, UIMixer mixer, LX lx, LXChannel channel) {
    super(ui, mixer, lx, channel);
    this.controls.setColors(true);
  }
}
