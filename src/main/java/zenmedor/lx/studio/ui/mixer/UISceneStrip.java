/*
 * Builds the scene column: a launcher block with one play button per clip slot, shown only if clip
 * view was expanded at construction, and below it a plain block as tall as the strip controls.
 */
package zenmedor.lx.studio.ui.mixer;

import zenmedor.glx.ui.UI;
import zenmedor.glx.ui.UI2dComponent;
import zenmedor.glx.ui.UI2dContainer;
import zenmedor.glx.ui.component.UIButton;
import zenmedor.lx.LX;
import zenmedor.lx.clip.LXClip;
import zenmedor.lx.mixer.LXBus;
import zenmedor.lx.studio.ui.clip.UIClipLauncher;

import java.util.ArrayList;
import java.util.List;

/**
 * The column right of the master strip. In clip view its top holds one launch button per clip
 * row: launching scene i launches clip i on every bus that has one.
 */
public class UISceneStrip extends UI2dContainer {

  /**
   * With the add-channel column (20), the spacer (1) and the master (89): UIMixer.SCENE_MASTER_WIDTH.
   */
  public static final int WIDTH = 20;

  public final UI2dContainer sceneLauncher;

  UISceneStrip(UI ui, UIMixer mixer, LX lx) {
    super(0, 0, WIDTH, UIMixerStrip.HEIGHT);
    setLayout(Layout.VERTICAL, UIMixerStrip.SPACING);

    // Rows laid out like the clip launchers' slots, so each button sits beside its row
    this.sceneLauncher = new UI2dContainer(0, 0, WIDTH, UIClipLauncher.HEIGHT);
    // Same height, padding and slot spacing as UIClipLauncher, so button i lines up with slot i.
    this.sceneLauncher.setLayout(Layout.VERTICAL, UIClipLauncher.SLOT_SPACING);
    this.sceneLauncher.setPadding(UIClipLauncher.PADDING);
    this.sceneLauncher.setBackgroundColor(ui.theme.sceneStripBackgroundColor);
    for (int i = 0; i < UIClipLauncher.NUM_SLOTS; ++i) {
      // Copied into a final local so that each button's click handler keeps its own row number.
      final int scene = i;
      new UIButton.Action(UIClipLauncher.PADDING, 0, WIDTH - 2 * UIClipLauncher.PADDING, UIClipLauncher.SLOT_HEIGHT, "\u25B6") {
        @Override
        protected void onClick() {
          // A copy of the channel list, so adding the master leaves the mixer's own list
          // unchanged.
          List<LXBus> buses = new ArrayList<LXBus>(lx.engine.mixer.channels);
          buses.add(lx.engine.mixer.masterBus);
          for (LXBus bus : buses) {
            LXClip clip = bus.getClip(scene);
            // Buses with no clip in this row are skipped.
            if (clip != null) {
              clip.launch();
            }
          }
        }
      }
      .setDescription("Launch scene " + (i + 1) + ": the clips of this row on every bus")
      .addToContainer(this.sceneLauncher);
    }
    this.sceneLauncher
      .setVisible(lx.engine.clips.clipViewExpanded.isOn())
      .addToContainer(this);

    // CLOSED_INNER_HEIGHT is the strip controls' height, so this block fills the space under the
    // launcher beside them.
    new UI2dComponent(0, 0, WIDTH, UIMixer.CLOSED_INNER_HEIGHT) {}
      .setBackgroundColor(ui.theme.sceneStripBackgroundColor)
      .addToContainer(this);
  }
}
