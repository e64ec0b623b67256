/* Engine stand-in. */
package zenmedor.lx;

import zenmedor.lx.modulation.*;
import zenmedor.lx.parameter.*;

/**
 * What the user is mapping: nothing, MIDI, or modulation and trigger ends. Once a source is
 * chosen, the mode waits for a target (MODULATION_TARGET or TRIGGER_TARGET).
 */
public class LXMappingEngine extends LXComponent {

  public enum Mode {
    OFF, MIDI, MODULATION_SOURCE, MODULATION_TARGET, TRIGGER_SOURCE, TRIGGER_TARGET
  }

  public final EnumParameter<Mode> mode = new EnumParameter<>("Mode", Mode.OFF);

  private LXNormalizedParameter modulationSource = null;
  private BooleanParameter triggerSource = null;
  private LXModulationEngine modulationEngine = null;

  public LXMappingEngine(LX lx) { super(lx, "Mapping"); }

  public Mode getMode() { return this.mode.getEnum(); }

  /** Sets the mode; the chosen source is kept only while its target mode stays on. */
  public void setMode(Mode mode) {
    if (mode != Mode.MODULATION_TARGET) this.modulationSource = null;
    if (mode != Mode.TRIGGER_TARGET) this.triggerSource = null;
    this.mode.setValue(mode);
  }

  public void setModulationSource(LXModulationEngine engine, LXNormalizedParameter source) {
    this.triggerSource = null;
    this.modulationSource = source;
    this.modulationEngine = engine;
    setSourceMode(Mode.MODULATION_TARGET);
  }

  public void setTriggerSource(LXModulationEngine engine, BooleanParameter source) {
    this.modulationSource = null;
    this.triggerSource = source;
    this.modulationEngine = engine;
    setSourceMode(Mode.TRIGGER_TARGET);
  }

  /** Listeners hear of a new source even when the mode stays the same. */
  private void setSourceMode(Mode mode) {
    if (getMode() == mode) {
      this.mode.bang();
    } else {
      this.mode.setValue(mode);
    }
  }

  /**
   * While the chosen source waits for a target, maps it to target if target can take it, in the
   * modulation engine the source was chosen for, and turns mapping off. True when it did.
   */
  public boolean map(LXListenableParameter target) {
    LXParameterModulation modulation =
      (getMode() == Mode.MODULATION_TARGET && target instanceof LXListenableNormalizedParameter normalized)
        ? new LXCompoundModulation(this.lx, this.modulationSource, normalized)
      : (getMode() == Mode.TRIGGER_TARGET && target instanceof BooleanParameter trigger)
        ? new LXTriggerModulation(this.lx, this.triggerSource, trigger) : null;
    if (modulation != null) {
      this.modulationEngine.addModulation(modulation);
      setMode(Mode.OFF);
    }
    return modulation != null;
  }

  public LXNormalizedParameter getModulationSource() { return this.modulationSource; }

  public BooleanParameter getTriggerSource() { return this.triggerSource; }
}
