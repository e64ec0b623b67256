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
  /** Custom tags given by the user, separated by spaces. */
  public final StringParameter tags = new StringParameter("Tags", "");
  /** Position and rotation (degrees) of the fixture in the model. */
  public final BoundedParameter x = new BoundedParameter("X", 0, -100000, 100000);
  public final BoundedParameter y = new BoundedParameter("Y", 0, -100000, 100000);
  public final BoundedParameter z = new BoundedParameter("Z", 0, -100000, 100000);
  public final BoundedParameter yaw = new BoundedParameter("Yaw", 0, -360, 360);
  public final BoundedParameter pitch = new BoundedParameter("Pitch", 0, -360, 360);
  public final BoundedParameter roll = new BoundedParameter("Roll", 0, -360, 360);

  /** For subclasses with no (LX) constructor; create() sets lx. */
  protected LXFixture() { this(null); }

  protected LXFixture(LX lx) {
    super(lx, null);
    addParameter("enabled", this.enabled);
    addParameter("brightness", this.brightness);
    addParameter("deactivate", this.deactivate);
    addParameter("solo", this.solo);
    addParameter("mute", this.mute);
    addParameter("tags", this.tags);
    addParameter("x", this.x);
    addParameter("y", this.y);
    addParameter("z", this.z);
    addParameter("yaw", this.yaw);
    addParameter("pitch", this.pitch);
    addParameter("roll", this.roll);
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
