/*
 * Collapsible SOUND STAGE section whose only child is the parameter-control block that
 * UIDeviceControls.newParameterControls builds for the sound stage, sized to the section's content
 * width.
 */
package zenmedor.lx.studio.ui.model;

import zenmedor.glx.ui.UI2dContainer;
import zenmedor.glx.ui.component.UICollapsibleSection;
import zenmedor.lx.audio.LXAudioEngine;
import zenmedor.lx.studio.LXStudio;
import zenmedor.lx.studio.ui.device.UIDeviceControls;

/**
 * The sound stage's dimensions.
 */
public class UISoundStageManager extends UICollapsibleSection {

  public UISoundStageManager(LXStudio.UI ui, LXAudioEngine.SoundStage soundStage, float w) {
    super(ui, 0, 0, w, 0);
    setTitle("SOUND STAGE");
    setLayout(UI2dContainer.Layout.VERTICAL, 4);
    UIDeviceControls.newParameterControls(soundStage, getContentWidth()).addToContainer(this);
  }

}
