/* Stand-in for the UI toolkit: plain, only what this program calls. */
package zenmedor.glx.ui.component;

import zenmedor.lx.LXComponent;
import zenmedor.lx.parameter.LXParameterListener;

public class UIComponentLabel extends UILabel {

  private LXComponent component, root;
  private boolean canonical = true;
  private String placeholder = "";
  private final LXParameterListener labelListener = p -> update();

  public UIComponentLabel(float x, float y, float w, float h) { super(x, y, w, h); }

  public UIComponentLabel setRoot(LXComponent root) { this.root = root; update(); return this; }

  public UIComponentLabel setComponent(LXComponent component) {
    if (this.component != null) {
      this.component.label.removeListener(this.labelListener);
    }
    this.component = component;
    if (component != null) {
      component.label.addListener(this.labelListener);
    }
    update();
    return this;
  }

  public LXComponent getComponent() { return this.component; }

  public UIComponentLabel setCanonical(boolean canonical) { this.canonical = canonical; update(); return this; }

  public UIComponentLabel setPlaceholder(String placeholder) { this.placeholder = placeholder; update(); return this; }

  private void update() {
    LXComponent c = this.component;
    setLabel((c == null) ? this.placeholder : this.canonical ? c.getCanonicalLabel(this.root) : c.getLabel());
  }

  @Override
  public void dispose() { setComponent(null); super.dispose(); }
}
