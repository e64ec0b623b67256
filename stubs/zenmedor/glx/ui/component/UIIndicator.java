/* Stand-in for the UI toolkit: plain, only what this program calls. */
package zenmedor.glx.ui.component;

import zenmedor.glx.ui.*;
import zenmedor.glx.ui.vg.VGraphics;
import zenmedor.lx.parameter.BooleanParameter;

public class UIIndicator extends UI2dComponent {

  private static final double FLASH_MS = 100;

  private final BooleanParameter parameter;
  private boolean indicatorTime;
  private double flashMs;

  public UIIndicator(UI ui, float x, float y, float w, float h, BooleanParameter parameter) {
    super(x, y, w, h);
    this.parameter = parameter;
    addListener(parameter, p -> {
      if (this.parameter.isOn()) {
        this.flashMs = FLASH_MS;
      }
      redraw();
    });
    addLoopTask(deltaMs -> {
      if (this.flashMs > 0) {
        this.flashMs -= deltaMs;
        if (this.flashMs <= 0) {
          redraw();
        }
      }
    });
  }

  public UIIndicator setTriggerable(boolean triggerable) { this.triggerable = triggerable; return this; }

  @Override
  public BooleanParameter getParameter() { return this.parameter; }

  public UIIndicator setIndicatorTime(boolean indicatorTime) { this.indicatorTime = indicatorTime; redraw(); return this; }

  private boolean isLit() { return this.parameter.isOn() || (this.indicatorTime && this.flashMs > 0); }

  @Override
  protected void onDraw(UI ui, VGraphics vg) {
    vg.fillColor(isLit() ? ui.theme.primaryColor : ui.theme.controlFillColor).beginPath()
      .ellipse(this.width / 2, this.height / 2, this.width / 2 - 1, this.height / 2 - 1).fill();
  }
}
