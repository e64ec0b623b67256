/*
 * Builds the PALETTE section as one row, CONTROL_HEIGHT tall, of three controls bound to
 * palette.color: a colour control tied to its hue, then knobs for saturation and brightness.
 */
package zenmedor.lx.studio.ui.global;

import zenmedor.glx.ui.UI2dContainer;
import zenmedor.glx.ui.component.UICollapsibleSection;
import zenmedor.glx.ui.component.UIColorControl;
import zenmedor.glx.ui.component.UIKnob;
import zenmedor.lx.color.LXPalette;
import zenmedor.lx.studio.LXStudio;
import zenmedor.lx.studio.ui.device.UIDeviceControls;

/**
 * The palette's colour: a swatch that sets the hue, and knobs for saturation and brightness.
 */
public class UIPalette extends UICollapsibleSection {

  public UIPalette(LXStudio.UI ui, LXPalette palette, float w) {
    super(ui, 0, 0, w, 0);
    setTitle("PALETTE");
    setLayout(UI2dContainer.Layout.VERTICAL, 4);
    // Controls sit at multiples of CONTROL_WIDTH: the colour control at 0, saturation at cw and
    // brightness at 2 * cw.
    float cw = UIDeviceControls.CONTROL_WIDTH;
    new UI2dContainer(0, 0, getContentWidth(), UIDeviceControls.CONTROL_HEIGHT)
      .addChildren(
        new UIColorControl(0, 0, palette.color, palette.color.hue),
        new UIKnob(cw, 0, palette.color.saturation),
        new UIKnob(2 * cw, 0, palette.color.brightness)
      )
      .addToContainer(this);
  }

}
