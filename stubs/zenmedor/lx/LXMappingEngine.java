/* Engine stand-in. */
package zenmedor.lx;

import zenmedor.lx.parameter.EnumParameter;

/** What the user is mapping: nothing, MIDI, or modulation and trigger ends. */
public class LXMappingEngine extends LXComponent {

  public enum Mode {
    OFF, MIDI, MODULATION_SOURCE, MODULATION_TARGET, TRIGGER_SOURCE, TRIGGER_TARGET
  }

  public final EnumParameter<Mode> mode = new EnumParameter<>("Mode", Mode.OFF);

  public LXMappingEngine(LX lx) { super(lx, "Mapping"); }

  public Mode getMode() { return this.mode.getEnum(); }

  public void setMode(Mode mode) { this.mode.setValue(mode); }
}
