/* Stand-in for the UI toolkit: plain, only what this program calls. */
package zenmedor.glx.ui.component;

import java.util.*;
import zenmedor.glx.event.MouseEvent;
import zenmedor.glx.ui.*;
import zenmedor.glx.ui.vg.VGraphics;

public class UILabel extends UI2dComponent {

  public static class Control extends UILabel {
    public Control(UI ui, float x, float y, float w, float h, String label) {
      super(x, y, w, h, label);
      setFont(ui.theme.getControlFont());
      setFontColor(ui.theme.controlTextColor);
      setTextAlignment(VGraphics.Align.LEFT, VGraphics.Align.MIDDLE);
    }
  }

  public static class Copyable extends UILabel {
    public Copyable(float w, float h, String label) { super(0, 0, w, h, label); setDescription("Click to copy: " + label); }

    @Override
    public void onMousePressed(MouseEvent mouseEvent, float mx, float my) { getLX().setSystemClipboardString(getLabel()); }
  }

  private String label = "";
  private float padding;
  private boolean breakLines, autoHeight;

  public UILabel(float x, float y, float w, float h) {
    super(x, y, w, h);
    setTextAlignment(VGraphics.Align.LEFT, VGraphics.Align.MIDDLE);
  }

  public UILabel(float x, float y, float w, float h, String label) { this(x, y, w, h); setLabel(label); }

  public String getLabel() { return this.label; }

  public UILabel setLabel(String label) {
    this.label = (label != null) ? label : "";
    fitHeight();
    redraw();
    return this;
  }

  public UILabel setPadding(float padding) {
    this.padding = padding;
    fitHeight();
    redraw();
    return this;
  }

  public UILabel setBreakLines(boolean breakLines) { return setBreakLines(breakLines, false); }

  public UILabel setBreakLines(boolean breakLines, boolean autoHeight) {
    this.breakLines = breakLines;
    this.autoHeight = autoHeight;
    fitHeight();
    redraw();
    return this;
  }

  @Override
  protected void onResize() { fitHeight(); }

  private List<String> lines(VGraphics.Font font) {
    List<String> lines = new ArrayList<>();
    float max = this.width - 2 * this.padding;
    for (String paragraph : this.label.split("\n", -1)) {
      if (!this.breakLines) {
        lines.add(paragraph);
        continue;
      }
      String line = "";
      for (String word : paragraph.split(" ")) {
        String next = line.isEmpty() ? word : line + " " + word;
        if (!line.isEmpty() && font.textWidth(next) > max) {
          lines.add(line);
          line = word;
        } else {
          line = next;
        }
      }
      lines.add(line);
    }
    return lines;
  }

  private void fitHeight() {
    if (this.breakLines && this.autoHeight && getUI() != null) {
      VGraphics.Font font = getFont(getUI());
      setHeight(lines(font).size() * font.lineHeight() + 2 * this.padding);
    }
  }

  @Override
  protected void onDraw(UI ui, VGraphics vg) {
    if (!this.breakLines) {
      drawText(ui, vg, this.label, ui.theme.labelColor, this.padding);
      return;
    }
    VGraphics.Font font = getFont(ui);
    List<String> lines = lines(font);
    float lh = font.lineHeight();
    float y = this.padding;
    if (getTextAlignV() == VGraphics.Align.MIDDLE) {
      y = (this.height - lines.size() * lh) / 2;
    }
    float x = alignedPosition(getTextAlignH(), this.width, this.padding);
    vg.fontFace(font).fillColor(getFontColor(ui.theme.labelColor)).textAlign(getTextAlignH(), VGraphics.Align.TOP);
    for (String line : lines) {
      vg.text(x, y, line);
      y += lh;
    }
  }
}
