/* Stand-in for the UI toolkit: plain, only what this program calls. */
package zenmedor.glx.ui.component;

import zenmedor.glx.ui.*;
import zenmedor.glx.ui.vg.VGraphics;
import zenmedor.lx.parameter.LXNormalizedParameter;

public class UIMeter extends UI2dComponent {

  private final LXNormalizedParameter source;

  private UIMeter(LXNormalizedParameter source, float w, float h) {
    super(0, 0, w, h);
    this.source = source;
    addLoopTask(deltaMs -> redraw());
  }

  public static UIMeter newVerticalMeter(UI ui, LXNormalizedParameter source, float w, float h) {
    return new UIMeter(source, w, h);
  }

  @Override
  protected void onDraw(UI ui, VGraphics vg) {
    float n = (float) Math.max(0, Math.min(1, this.source.getNormalized()));
    vg.fillColor(ui.theme.controlBackgroundColor).beginPath().rect(0, 0, this.width, this.height).fill();
    vg.fillColor(ui.theme.primaryColor).beginPath().rect(1, 1 + (this.height - 2) * (1 - n), this.width - 2, (this.height - 2) * n).fill();
  }
}
