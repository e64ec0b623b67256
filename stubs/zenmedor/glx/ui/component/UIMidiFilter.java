/* Stand-in for the UI toolkit: plain, only what this program calls. */
package zenmedor.glx.ui.component;

import zenmedor.glx.event.*;
import zenmedor.glx.ui.*;
import zenmedor.glx.ui.vg.VGraphics;
import zenmedor.lx.midi.LXMidiFilter;

public class UIMidiFilter extends UI2dComponent implements UIFocus {

  public enum OverlayPosition { TOP_LEFT, TOP_RIGHT }

  private final LXMidiFilter filter;

  public UIMidiFilter(UI ui, float x, float y, LXMidiFilter filter) {
    super(x, y, 12, 12);
    this.filter = filter;
    addListener(filter.enabled, this.redraw);
    setDescription("MIDI filter: click to enable or disable MIDI input");
  }

  /** Where a settings overlay would open; kept, not used. */
  public UIMidiFilter setOverlayPosition(OverlayPosition overlayPosition) { return this; }

  @Override
  public void onMousePressed(MouseEvent mouseEvent, float mx, float my) { this.filter.enabled.toggle(); }

  @Override
  protected void onKeyPressed(KeyEvent keyEvent, char keyChar, int keyCode) {
    if (keyEvent.isEnter() || keyCode == KeyEvent.VK_SPACE) {
      keyEvent.consume();
      this.filter.enabled.toggle();
    }
  }

  @Override
  protected void onDraw(UI ui, VGraphics vg) {
    vg.fillColor(this.filter.enabled.isOn() ? ui.theme.primaryColor : ui.theme.controlBackgroundColor)
      .beginPath().roundedRect(0, 0, this.width, this.height, 2).fill();
    drawText(ui, vg, "M", ui.theme.controlTextColor, 0);
  }
}
