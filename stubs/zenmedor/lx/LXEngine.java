/* Engine stand-in. */
package zenmedor.lx;

import zenmedor.lx.audio.LXAudioEngine;
import zenmedor.lx.clip.LXClipEngine;
import zenmedor.lx.color.LXPalette;
import zenmedor.lx.midi.LXMidiEngine;
import zenmedor.lx.mixer.LXMixerEngine;
import zenmedor.lx.modulation.LXModulationEngine;
import zenmedor.lx.output.LXOutputEngine;
import zenmedor.lx.parameter.*;
import zenmedor.lx.snapshot.LXSnapshotEngine;

public class LXEngine extends LXComponent {

  public final LXMixerEngine mixer = addChild("mixer", new LXMixerEngine(this.lx));
  public final LXClipEngine clips = addChild("clips", new LXClipEngine(this.lx));
  public final LXMidiEngine midi = addChild("midi", new LXMidiEngine(this.lx));
  public final LXMappingEngine mapping = addChild("mapping", new LXMappingEngine(this.lx));
  public final LXModulationEngine modulation = addChild("modulation", new LXModulationEngine(this.lx));
  public final LXAudioEngine audio = addChild("audio", new LXAudioEngine(this.lx));
  public final LXOutputEngine output = addChild("output", new LXOutputEngine(this.lx));
  public final LXPalette palette = addChild("palette", new LXPalette(this.lx));
  public final LXSnapshotEngine snapshots = addChild("snapshots", new LXSnapshotEngine(this.lx));

  public final BooleanParameter performanceMode = new BooleanParameter("Performance Mode", false);
  /** On when the model has more points than the permissions let render. */
  public final BooleanParameter restricted = new BooleanParameter("Restricted", false);
  public final BooleanParameter isMultithreaded = new BooleanParameter("Multithreaded", false);
  public final BoundedParameter framesPerSecond = new BoundedParameter("FPS", 60, 1, 300);

  private long lastFrame = -1;
  private double actualFrameRate = 0, cpuLoad = 0;

  public LXEngine(LX lx) {
    super(lx, "Engine");
    addParameter("framesPerSecond", this.framesPerSecond);
  }

  /**
   * One frame step of the global modulators and the mixer, then the actual frame rate and the CPU
   * load (time worked over the frame budget) are smoothed in.
   */
  public void frame() {
    long start = System.nanoTime();
    double budgetMs = 1000 / this.framesPerSecond.getValue();
    double deltaMs = (this.lastFrame < 0) ? budgetMs : Math.max(1e-3, (start - this.lastFrame) / 1e6);
    this.lastFrame = start;
    this.modulation.loop(deltaMs);
    this.mixer.loop(deltaMs);
    double load = (System.nanoTime() - start) / 1e6 / budgetMs;
    boolean first = this.actualFrameRate == 0;
    this.actualFrameRate = first ? 1000 / deltaMs : .9 * this.actualFrameRate + 100 / deltaMs;
    this.cpuLoad = first ? load : .9 * this.cpuLoad + .1 * load;
  }

  public double getActualFrameRate() { return this.actualFrameRate; }

  /** The share of the frame budget spent working: 0 to 1, more when overloaded. */
  public double getCpuLoad() { return this.cpuLoad; }

  /** Sets restricted and output.restricted from the model's points and the permissions (-1: no limit). */
  public void updateRestrictions() {
    int points = this.lx.structure.getModel().size;
    int render = this.lx.permissions.getMaxRenderPoints(), output = this.lx.permissions.getMaxOutputPoints();
    this.restricted.setValue(render >= 0 && points > render);
    this.output.restricted.setValue(output >= 0 && points > output);
  }
}
