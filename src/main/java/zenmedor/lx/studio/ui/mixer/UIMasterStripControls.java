/*
 * Master bus controls on a fixed 89-wide strip: a centred name label at the top and a vertical
 * fader bound to masterBus.fader. getName exposes the label so that focus recolours it.
 */
package zenmedor.lx.studio.ui.mixer;

import zenmedor.glx.ui.UI;
import zenmedor.glx.ui.UI2dComponent;
import zenmedor.glx.ui.component.UILabel;
import zenmedor.glx.ui.component.UISlider;
import zenmedor.glx.ui.vg.VGraphics;
import zenmedor.lx.LX;

/**
 * Controls of the master bus: its name and the master fader.
 */
public class UIMasterStripControls extends UIMixerStripControls {

  public static final int WIDTH = 89;

  private final UILabel name;

  UIMasterStripControls(UI ui, LX lx) {
    super(ui, lx, lx.engine.mixer.masterBus);
    setWidth(WIDTH);

    // The name is inset 1 on each side (x = 1, 87 wide, 18 high). The fader below it sits at x =
    // (89 - 22) / 2 = 33, is 22 wide, and runs from y = 22 to 6 above the bottom.
    this.name = (UILabel) new UILabel(1, 1, WIDTH - 2, 18, lx.engine.mixer.masterBus.getLabel())
      .setFont(ui.theme.getLabelFont())
      .setFontColor(ui.theme.controlTextColor)
      .setTextAlignment(VGraphics.Align.CENTER, VGraphics.Align.MIDDLE)
      .addToContainer(this);

    // The fader runs from below the name to the bottom margin
    new UISlider(UISlider.Direction.VERTICAL, (WIDTH - 22) / 2, 22, 22, this.height - 22 - 6)
      .setParameter(lx.engine.mixer.masterBus.fader)
      .setShowLabel(false)
      .setDescription("Master fader: the level of the whole mix")
      .addToContainer(this);
  }

  @Override
  protected UI2dComponent getName() {
    return this.name;
  }
}
