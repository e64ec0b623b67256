/* Stand-in for the UI toolkit: plain, only what this program calls. */
package zenmedor.glx.ui;

public class UIColor {

  private int argb;
  private final int[] themes;

  /** One ARGB value per theme, or one for all. */
  public UIColor(int... themes) { this.themes = themes; this.argb = themes[0]; }

  void setTheme(int index) { this.argb = this.themes[Math.min(index, this.themes.length - 1)]; }

  public int get() { return this.argb; }

  public int mask(int alpha) { return ((alpha & 0xff) << 24) | (this.argb & 0xffffff); }
}
