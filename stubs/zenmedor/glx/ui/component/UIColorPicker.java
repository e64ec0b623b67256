/* Stand-in for the UI toolkit: plain, only what this program calls. */
package zenmedor.glx.ui.component;

public class UIColorPicker extends UINormalizedControl {

  public enum Corner { TOP_LEFT }

  protected UIColorPicker(float x, float y, float w, float h) { super(x, y, w, h); }

  public UIColorPicker setCorner(Corner corner) { return this; }
}
