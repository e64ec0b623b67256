/* Engine stand-in. */
package zenmedor.lx.modulation;

import zenmedor.lx.LX;
import zenmedor.lx.parameter.*;

/** A source added to a target's normalized value, scaled by range. */
public class LXCompoundModulation extends LXParameterModulation {

  public enum Polarity {
    UNIPOLAR, BIPOLAR
  }

  public final EnumParameter<Polarity> polarity = new EnumParameter<>("Polarity", Polarity.UNIPOLAR);
  public final BoundedParameter range = new BoundedParameter("Range", 0, -1, 1);

  public LXCompoundModulation(LX lx, LXNormalizedParameter source, LXListenableNormalizedParameter target) {
    super(lx, source, target);
    addParameter("polarity", this.polarity);
    addParameter("range", this.range);
  }
}
