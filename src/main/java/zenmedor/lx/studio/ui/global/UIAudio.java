/*
 * Collapsible AUDIO section whose only child is the parameter-control block that
 * UIDeviceControls.newParameterControls builds for the audio engine, as wide as the section's
 * content.
 */
package zenmedor.lx.studio.ui.global;

import zenmedor.glx.ui.UI2dContainer;
import zenmedor.glx.ui.component.UICollapsibleSection;
import zenmedor.lx.audio.LXAudioEngine;
import zenmedor.lx.studio.LXStudio;
import zenmedor.lx.studio.ui.device.UIDeviceControls;

/**
 * The audio engine's controls.
 */
public class UIAudio extends UICollapsibleSection {

  public UIAudio(LXStudio.UI ui, LXAudioEngine audio, float w) {
    super(ui, 0, 0, w, 0);
    setTitle("AUDIO");
    setLayout(UI2dContainer.Layout.VERTICAL, 4);
    UIDeviceControls.newParameterControls(audio, getContentWidth()).addToContainer(this);
  }

}
