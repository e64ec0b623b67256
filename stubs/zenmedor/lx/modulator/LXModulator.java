/* Engine stand-in. */
package zenmedor.lx.modulator;

import java.io.*;
import java.lang.annotation.*;

import zenmedor.lx.*;
import zenmedor.lx.midi.LXMidiFilter;
import zenmedor.lx.parameter.*;

/**
 * A changing value computed once a frame while running. An exception from computeValue crashes
 * it: it stops computing and keeps the exception.
 */
public abstract class LXModulator extends LXComponent implements LXNormalizedParameter {

  /** Marks a modulator for the global modulation engine, with its name there. */
  @Retention(RetentionPolicy.RUNTIME)
  @Target(ElementType.TYPE)
  public @interface Global {
    String value();
  }

  /** Stands in for a modulator whose class could not be loaded. */
  public interface Placeholder extends LXComponent.Placeholder {}

  public final BooleanParameter running = new BooleanParameter("Running", true);
  public final TriggerParameter trigger = new TriggerParameter("Trigger", this::onTrigger);
  public final BooleanParameter crashed = new BooleanParameter("Crashed", false);
  public final LXMidiFilter midiFilter = new LXMidiFilter();
  public final DiscreteParameter modulationColor = new DiscreteParameter("Color", 0, 0, 12);

  private double value = 0;
  private Throwable crash = null;

  /** For subclasses with no (LX) constructor; create() or the parent sets lx. */
  protected LXModulator() { this(null, null); }

  protected LXModulator(String label) { this(null, label); }

  protected LXModulator(LX lx) { this(lx, null); }

  protected LXModulator(LX lx, String label) {
    super(lx, label);
    addParameter("running", this.running);
    addParameter("modulationColor", this.modulationColor);
  }

  /** The value for this frame; by default it holds its value. */
  protected double computeValue(double deltaMs) { return this.value; }

  protected void onTrigger() {}

  public void loop(double deltaMs) {
    if (this.running.isOn() && !this.crashed.isOn()) {
      try {
        this.value = computeValue(deltaMs);
      } catch (Exception x) {
        this.crash = x;
        LX.error(x, "Modulator crashed: " + getLabel());
        this.crashed.setValue(true);
      }
    }
  }

  public Throwable getCrash() { return this.crash; }

  public String getCrashStackTrace() {
    StringWriter out = new StringWriter();
    if (this.crash != null) this.crash.printStackTrace(new PrintWriter(out));
    return out.toString();
  }

  public boolean isMappingSource() { return true; }

  public double getValue() { return this.value; }

  @Override public double getNormalized() { return Math.max(0, Math.min(1, this.value)); }

  @Override
  public LXModulator setNormalized(double normalized) {
    this.value = normalized;
    return this;
  }

  @Override
  public void dispose() {
    this.running.setValue(false);
    super.dispose();
  }
}
