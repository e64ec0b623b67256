/* Stand-in for the UI toolkit: plain, only what this program calls. */
package zenmedor.glx.ui.component;

/** The base of colour controls; the corner, where a picker would open, is not used. */
public class UIColorPicker extends UINormalizedControl {

  public enum Corner { TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT }

  protected UIColorPicker(float x, float y, float w, float h) { super(x, y, w, h); }

  public UIColorPicker setCorner(Corner corner) { return this; }
}
