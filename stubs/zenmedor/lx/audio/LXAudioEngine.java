/* Engine stand-in. */
package zenmedor.lx.audio;

import zenmedor.lx.*;
import zenmedor.lx.modulator.LXModulator;
import zenmedor.lx.parameter.*;

public class LXAudioEngine extends LXComponent {

  /** The room that sound objects are placed in, in metres. */
  public static class SoundStage extends LXComponent {
    public final BoundedParameter width = new BoundedParameter("Width", 10, 0, 1000);
    public final BoundedParameter depth = new BoundedParameter("Depth", 10, 0, 1000);
    public final BoundedParameter height = new BoundedParameter("Height", 5, 0, 1000);

    public SoundStage(LX lx) {
      super(lx, "Sound Stage");
      addParameter("width", this.width);
      addParameter("depth", this.depth);
      addParameter("height", this.height);
    }
  }

  public static class Envelop extends LXComponent {
    public final BooleanParameter enabled = new BooleanParameter("Enabled", false);

    public Envelop(LX lx) {
      super(lx, "Envelop");
      addParameter("enabled", this.enabled);
    }
  }

  public static class Reaper extends LXComponent {
    public final BooleanParameter enabled = new BooleanParameter("Enabled", false);

    public Reaper(LX lx) {
      super(lx, "Reaper");
      addParameter("enabled", this.enabled);
    }
  }

  public static class SoundObject extends LXModulator {}

  /** Whether audio input is on (no input is read here). */
  public final BooleanParameter enabled = new BooleanParameter("Enabled", false);

  /** The input level, 0 to 1; it stays 0 while no input is read. */
  public final BoundedParameter meter = new BoundedParameter("Meter", 0);

  public final SoundStage soundStage = addChild("soundStage", new SoundStage(this.lx));
  public final Envelop envelop = addChild("envelop", new Envelop(this.lx));
  public final Reaper reaper = addChild("reaper", new Reaper(this.lx));

  public LXAudioEngine(LX lx) {
    super(lx, "Audio");
    addParameter("enabled", this.enabled);
  }
}
