/* Engine stand-in. */
package zenmedor.lx.dmx;

import zenmedor.lx.*;
import zenmedor.lx.modulator.LXModulator;
import zenmedor.lx.parameter.*;

/** A value from one DMX input channel, directly or as in/out of a range (no DMX input here). */
@LXCategory("DMX")
public class DmxModulator extends LXModulator {

  public enum Mode {
    DIRECT, RANGE
  }

  public final DiscreteParameter universe = new DiscreteParameter("Universe", 0, 0, 32768);
  public final DiscreteParameter channel = new DiscreteParameter("Channel", 0, 0, 512);
  public final EnumParameter<Mode> mode = new EnumParameter<>("Mode", Mode.DIRECT);
  public final DiscreteParameter min = new DiscreteParameter("Min", 0, 0, 256);
  public final DiscreteParameter max = new DiscreteParameter("Max", 255, 0, 256);
  public final BooleanParameter rangeActive = new BooleanParameter("Range Active", false);

  public DmxModulator(LX lx) { super(lx, "DMX"); }

}
