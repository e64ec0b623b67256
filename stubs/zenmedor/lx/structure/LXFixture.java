/* Engine stand-in. */
package zenmedor.lx.structure;

import zenmedor.lx.*;
import zenmedor.lx.parameter.*;

/** A fixture of the structure; only its number of points is modelled. */
public abstract class LXFixture extends LXComponent {

  public final BooleanParameter enabled = new BooleanParameter("Enabled", true);
  public final BoundedParameter brightness = new BoundedParameter("Brightness", 1);
  /** A deactivated fixture is left out of the model. */
  public final BooleanParameter deactivate = new BooleanParameter("Deactivate", false);
  public final BooleanParameter selected = new BooleanParameter("Selected", false);
  public final BooleanParameter identify = new BooleanParameter("Identify", false);
  public final BooleanParameter solo = new BooleanParameter("Solo", false);
  public final BooleanParameter mute = new BooleanParameter("Mute", false);

  protected LXFixture(LX lx) {
    super(lx, null);
    addParameter("enabled", this.enabled);
    addParameter("brightness", this.brightness);
    addParameter("deactivate", this.deactivate);
    addParameter("solo", this.solo);
    addParameter("mute", this.mute);
  }

  public abstract int size();

  protected DiscreteParameter points(String path, String label) {
    DiscreteParameter p = new DiscreteParameter(label, 10, 1, 10001);
    addParameter(path, p);
    p.addListener(x -> regenerate());
    return p;
  }

  protected void regenerate() {
    if (getParent() instanceof LXStructure structure) structure.regenerateModel();
  }
}
