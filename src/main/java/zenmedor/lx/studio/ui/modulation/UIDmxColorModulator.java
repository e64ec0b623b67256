/*
 * Lays out the controls for a DMX color modulator in a 32 px content area: universe and channel
 * boxes, byte order, palette refresh, palette index and fixed-palette buttons, and a color swatch
 * at the right edge. A listener keeps the swatch's background equal to the modulator's current
 * color.
 */
package zenmedor.lx.studio.ui.modulation;

import zenmedor.glx.ui.UI2dComponent;
import zenmedor.glx.ui.component.UIButton;
import zenmedor.glx.ui.component.UIDropMenu;
import zenmedor.glx.ui.component.UIIntegerBox;
import zenmedor.glx.ui.component.UILabel;
import zenmedor.lx.dmx.DmxColorModulator;
import zenmedor.lx.studio.LXStudio;
import zenmedor.lx.studio.ui.fixture.UIFixture;

public class UIDmxColorModulator implements UIModulatorControls<DmxColorModulator> {

  private static final int HEIGHT = 32;

  /**
   * Places a control label at y = 20, under a 16 px control at the same x.
   */
  private UILabel label(LXStudio.UI ui, String label, float width, float x) {
    return (UILabel) controlLabel(ui, label, width).setPosition(x, 20);
  }

  @Override
  public void buildModulatorControls(LXStudio.UI ui, UIModulator uiModulator, DmxColorModulator dmx) {
    uiModulator.setContentHeight(HEIGHT);
    // Declared final so the listener below can capture the swatch, which is assigned inside the
    // argument list.
    final UI2dComponent color;
    uiModulator.addChildren(
      new UIIntegerBox(0, 0, 32, 16, dmx.universe),
      label(ui, "Univ", 32, 0),
      new UIIntegerBox(36, 0, 40, 16, dmx.channel),
      label(ui, "Chnl", 28, 36),

      UIFixture.constructDmxTooltip().setPlacement(UIButton.Tooltip.Placement.BOTTOM_LEFT).setPosition(64, 19),

      new UIDropMenu(80, 0, 36, 16, dmx.byteOrder),
      label(ui, "Order", 36, 80),

      new UIButton(120, 2, 16, 12, dmx.updatePalette)
        .setIcon(ui.theme.iconRedo),

      new UIDropMenu(140, 0, 48, 16, dmx.paletteIndex),

      new UIButton(140, 18, 48, 14, dmx.setPaletteFixed)
        .setTextOffset(0, 1),

      color = new UI2dComponent(uiModulator.getContentWidth() - 16, 0, 16, HEIGHT) {}
        .setBorderColor(ui.theme.controlBorderColor)
    );

    // Repaints the swatch background from dmx.color whenever that parameter changes.
    uiModulator.addListener(dmx.color, p -> color.setBackgroundColor(dmx.color.getColor()), true);
  }
}
