/* Engine stand-in. */
package zenmedor.lx;

import java.util.*;

import com.google.gson.JsonObject;

import zenmedor.lx.audio.LXAudioEngine;
import zenmedor.lx.clip.LXClipEngine;
import zenmedor.lx.color.LXPalette;
import zenmedor.lx.midi.LXMidiEngine;
import zenmedor.lx.mixer.LXMixerEngine;
import zenmedor.lx.modulation.LXModulationEngine;
import zenmedor.lx.output.LXOutputEngine;
import zenmedor.lx.parameter.*;
import zenmedor.lx.snapshot.LXSnapshotEngine;

/** The engine and its sub-engines; frame() runs one frame step. */
public class LXEngine extends LXComponent {

  public final LXMixerEngine mixer = child(new LXMixerEngine(this.lx));
  public final LXClipEngine clips = child(new LXClipEngine(this.lx));
  public final LXMidiEngine midi = child(new LXMidiEngine(this.lx));
  public final LXMappingEngine mapping = child(new LXMappingEngine(this.lx));
  public final LXModulationEngine modulation = child(new LXModulationEngine(this.lx));
  public final LXAudioEngine audio = child(new LXAudioEngine(this.lx));
  public final LXOutputEngine output = child(new LXOutputEngine(this.lx));
  public final LXPalette palette = child(new LXPalette(this.lx));
  public final LXSnapshotEngine snapshots = child(new LXSnapshotEngine(this.lx));

  public final BooleanParameter performanceMode = new BooleanParameter("Performance Mode", false);
  /** On when the model has more points than the permissions let render. */
  public final BooleanParameter restricted = new BooleanParameter("Restricted", false);
  public final BooleanParameter isMultithreaded = new BooleanParameter("Multithreaded", false);
  public final BoundedParameter framesPerSecond = new BoundedParameter("FPS", 60, 1, 300);

  private final List<LXLoopTask> loopTasks = new ArrayList<>();
  private long lastFrame = -1;
  private double actualFrameRate = 0, cpuLoad = 0;

  public LXEngine(LX lx) {
    super(lx, "Engine");
    addParameter("framesPerSecond", this.framesPerSecond);
  }

  private <T extends LXComponent> T child(T component) {
    component.setParent(this);
    return component;
  }

  public void addLoopTask(LXLoopTask task) { this.loopTasks.add(task); }

  /**
   * One frame step: the time since the last frame is deltaMs for the loop tasks, the global
   * modulators and the mixer (its buses, clips, patterns, effects and their modulators). The
   * actual frame rate and the CPU load (time worked over the frame budget) are then smoothed in.
   */
  public void frame() {
    long start = System.nanoTime();
    double budgetMs = 1000 / this.framesPerSecond.getValue();
    double deltaMs = (this.lastFrame < 0) ? budgetMs : Math.max(1e-3, (start - this.lastFrame) / 1e6);
    this.lastFrame = start;
    for (LXLoopTask task : new ArrayList<>(this.loopTasks)) {
      task.loop(deltaMs);
    }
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

  @Override
  public void save(LX lx, JsonObject object) {
    super.save(lx, object);
    object.add("mixer", LXSerializable.Utils.toObject(lx, this.mixer));
    object.add("modulation", LXSerializable.Utils.toObject(lx, this.modulation));
    object.add("audio", LXSerializable.Utils.toObject(lx, this.audio));
    object.add("output", LXSerializable.Utils.toObject(lx, this.output));
    object.add("palette", LXSerializable.Utils.toObject(lx, this.palette));
    object.add("snapshots", LXSerializable.Utils.toObject(lx, this.snapshots));
  }

  @Override
  public void load(LX lx, JsonObject object) {
    super.load(lx, object);
    this.mixer.load(lx, LXSerializable.Utils.object(object, "mixer"));
    this.modulation.load(lx, LXSerializable.Utils.object(object, "modulation"));
    this.audio.load(lx, LXSerializable.Utils.object(object, "audio"));
    this.output.load(lx, LXSerializable.Utils.object(object, "output"));
    this.palette.load(lx, LXSerializable.Utils.object(object, "palette"));
    this.snapshots.load(lx, LXSerializable.Utils.object(object, "snapshots"));
  }
}
