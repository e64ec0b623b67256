/*
 * Lays out the controls for a DMX input modulator: universe, channel, a mode menu, and a vertical
 * meter at the right edge. In RANGE mode, min and max boxes with labels and a range indicator are
 * shown; in other modes they are hidden and a horizontal break fills the same space. A mode
 * listener switches between the two layouts.
 */
package zenmedor.lx.studio.ui.modulation;

import zenmedor.glx.ui.UI2dComponent;
import zenmedor.glx.ui.component.UIButton;
import zenmedor.glx.ui.component.UIDropMenu;
import zenmedor.glx.ui.component.UIIndicator;
import zenmedor.glx.ui.component.UIIntegerBox;
import zenmedor.glx.ui.component.UILabel;
import zenmedor.glx.ui.component.UIMeter;
import zenmedor.lx.dmx.DmxModulator;
import zenmedor.lx.studio.LXStudio;
import zenmedor.lx.studio.ui.fixture.UIFixture;

public class UIDmxModulator implements UIModulatorControls<DmxModulator> {

  private static final int HEIGHT = 32;

  private UILabel label(LXStudio.UI ui, String label, float width, float x) {
    return (UILabel) controlLabel(ui, label, width).setPosition(x, 20);
  }

  @Override
  public void buildModulatorControls(LXStudio.UI ui, UIModulator uiModulator, DmxModulator dmx) {
    uiModulator.setContentHeight(HEIGHT);

    // Kept as finals so the mode listener can toggle them after they are assigned inside the
    // argument list.
    final UI2dComponent indicator, min, minLabel, max, maxLabel, line;
    uiModulator.addChildren(
      new UIIntegerBox(0, 0, 32, 16, dmx.universe),
      label(ui, "Univ", 32, 0),
      new UIIntegerBox(36, 0, 40, 16, dmx.channel),
      label(ui, "Chnl", 28, 36),

      UIFixture.constructDmxTooltip().setPlacement(UIButton.Tooltip.Placement.BOTTOM_LEFT).setPosition(64, 19),

      new UIDropMenu(80, 0, 40, 16, dmx.mode),
      indicator = new UIIndicator(ui, 96, 21, 8, 8, dmx.rangeActive)
        .setTriggerable(true),
      min = new UIIntegerBox(124, 0, 32, 16, dmx.min),
      minLabel = label(ui, "Min", 32, 124),
      max = new UIIntegerBox(160, 0, 32, 16, dmx.max),
      maxLabel = label(ui, "Max", 32, 160),
      line = horizontalBreak(ui, 68)
        .setPosition(124, 7),
      UIMeter.newVerticalMeter(ui, dmx, 12, HEIGHT)
        .setX(uiModulator.getContentWidth() - 12)
    );

    // RANGE shows the min and max boxes, their labels and the indicator; any other mode hides them
    // and shows the break line in their place.
    uiModulator.addListener(dmx.mode, p -> {
      final boolean isRange = (dmx.mode.getEnum() == DmxModulator.Mode.RANGE);
      min.setVisible(isRange);
      minLabel.setVisible(isRange);
      max.setVisible(isRange);
      maxLabel.setVisible(isRange);
      indicator.setVisible(isRange);
      line.setVisible(!isRange);
    }, true);
  }

}
