/* Stand-in for the UI toolkit: plain, only what this program calls. */
package zenmedor.glx.ui.vg;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.geom.*;
import zenmedor.glx.ui.UIColor;

public class VGraphics {

  public enum Align { LEFT, CENTER, RIGHT, TOP, MIDDLE, BOTTOM, BASELINE }

  public static class Font {
    public final java.awt.Font awt;

    public Font(String name, int style, float size) { this.awt = new java.awt.Font(name, style, 1).deriveFont(size); }

    private static final FontRenderContext FRC = new FontRenderContext(null, true, true);

    public float textWidth(String s) { return (float) this.awt.getStringBounds(s, FRC).getWidth(); }

    public float lineHeight() { return this.awt.getSize2D() * 1.3f; }
  }

  public static class Image {
    public final float width, height;

    public Image(float width, float height) { this.width = width; this.height = height; }
  }

  public final Graphics2D g;
  private Path2D.Float path = new Path2D.Float();
  private Color fill = Color.WHITE, stroke = Color.WHITE;
  private java.awt.Font font = new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11);
  private Align alignH = Align.LEFT, alignV = Align.BASELINE;

  public VGraphics(Graphics2D g) {
    this.g = g;
    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
  }

  public VGraphics fillColor(UIColor c) { return fillColor(c.get()); }
  public VGraphics fillColor(int argb) { this.fill = new Color(argb, true); return this; }
  public VGraphics strokeColor(UIColor c) { return strokeColor(c.get()); }
  public VGraphics strokeColor(int argb) { this.stroke = new Color(argb, true); return this; }

  public VGraphics strokeWidth(float w) { this.g.setStroke(new BasicStroke(w)); return this; }

  public VGraphics beginPath() { this.path = new Path2D.Float(); return this; }

  public VGraphics rect(float x, float y, float w, float h) {
    this.path.append(new Rectangle2D.Float(x, y, w, h), false);
    return this;
  }

  public VGraphics roundedRect(float x, float y, float w, float h, float r) {
    this.path.append(new RoundRectangle2D.Float(x, y, w, h, 2 * r, 2 * r), false);
    return this;
  }

  public VGraphics ellipse(float cx, float cy, float rx, float ry) {
    this.path.append(new Ellipse2D.Float(cx - rx, cy - ry, 2 * rx, 2 * ry), false);
    return this;
  }

  public VGraphics line(float x1, float y1, float x2, float y2) {
    this.path.moveTo(x1, y1);
    this.path.lineTo(x2, y2);
    return this;
  }

  public VGraphics fill() { this.g.setColor(this.fill); this.g.fill(this.path); return this; }

  public VGraphics stroke() { this.g.setColor(this.stroke); this.g.draw(this.path); return this; }

  public VGraphics fontFace(Font font) { this.font = font.awt; return this; }

  public VGraphics textAlign(Align h, Align v) { this.alignH = h; this.alignV = v; return this; }

  public VGraphics text(float x, float y, String s) {
    if (s == null || s.isEmpty()) {
      return this;
    }
    this.g.setFont(this.font);
    FontMetrics fm = this.g.getFontMetrics();
    float w = fm.stringWidth(s);
    if (this.alignH == Align.CENTER) {
      x -= w / 2;
    } else if (this.alignH == Align.RIGHT) {
      x -= w;
    }
    switch (this.alignV) {
    case TOP: y += fm.getAscent(); break;
    case MIDDLE: y += (fm.getAscent() - fm.getDescent()) / 2f; break;
    case BOTTOM: y -= fm.getDescent(); break;
    default: break;
    }
    this.g.setColor(this.fill);
    this.g.drawString(s, x, y);
    return this;
  }
}
