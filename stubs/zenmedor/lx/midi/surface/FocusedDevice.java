/* Engine stand-in. */
package zenmedor.lx.midi.surface;

import zenmedor.lx.*;
import zenmedor.lx.mixer.*;
import zenmedor.lx.pattern.LXPattern;

/** Follows the focused device, the active pattern of the focused channel, telling its listener. */
public class FocusedDevice implements LXMixerEngine.Listener, LXChannel.Listener {

  public interface Listener {
    void onDeviceFocused(LXDeviceComponent device);
  }

  private final LX lx;
  private final Listener listener;
  private LXChannel channel = null;
  private LXDeviceComponent device = null;

  public FocusedDevice(LX lx, Listener listener) {
    this.lx = lx;
    this.listener = listener;
  }

  /** Starts following, and tells the listener the current device. */
  public void register() {
    this.lx.engine.mixer.addListener(this);
    channelFocused(this.lx.engine.mixer, this.lx.engine.mixer.getFocusedChannel());
    if (this.device == null) {
      this.listener.onDeviceFocused(null);
    }
  }

  @Override
  public void channelFocused(LXMixerEngine mixer, LXBus bus) {
    if (this.channel != null) this.channel.removeListener(this);
    this.channel = (bus instanceof LXChannel c) ? c : null;
    if (this.channel != null) this.channel.addListener(this);
    patternDidChange(this.channel, null);
  }

  @Override
  public void patternDidChange(LXChannel channel, LXPattern pattern) {
    LXDeviceComponent device = (this.channel != null) ? this.channel.getActivePattern() : null;
    if (device != this.device) {
      this.listener.onDeviceFocused(this.device = device);
    }
  }

  public void dispose() {
    this.lx.engine.mixer.removeListener(this);
    if (this.channel != null) this.channel.removeListener(this);
  }
}
