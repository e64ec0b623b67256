/* Engine stand-in. */
package zenmedor.lx.audio;

import com.google.gson.JsonObject;

import zenmedor.lx.LX;
import zenmedor.lx.LXComponent;
import zenmedor.lx.LXSerializable;
import zenmedor.lx.modulator.LXModulator;
import zenmedor.lx.parameter.BooleanParameter;
import zenmedor.lx.parameter.BoundedParameter;

/** Audio input, with the sound stage and the Envelop and Reaper connections. */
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

  public static class SoundObject extends LXModulator {
    public SoundObject(LX lx) { super(lx); }
  }

  /** Whether audio input is on (no input is read here). */
  public final BooleanParameter enabled = new BooleanParameter("Enabled", false);

  /** The input level, 0 to 1; it stays 0 while no input is read. */
  public final BoundedParameter meter = new BoundedParameter("Meter", 0);

  public final SoundStage soundStage = new SoundStage(this.lx);
  public final Envelop envelop = new Envelop(this.lx);
  public final Reaper reaper = new Reaper(this.lx);

  public LXAudioEngine(LX lx) {
    super(lx, "Audio");
    addParameter("enabled", this.enabled);
  }

  @Override
  public void save(LX lx, JsonObject object) {
    super.save(lx, object);
    object.add("soundStage", LXSerializable.Utils.toObject(lx, this.soundStage));
    object.add("envelop", LXSerializable.Utils.toObject(lx, this.envelop));
    object.add("reaper", LXSerializable.Utils.toObject(lx, this.reaper));
  }

  @Override
  public void load(LX lx, JsonObject object) {
    super.load(lx, object);
    this.soundStage.load(lx, LXSerializable.Utils.object(object, "soundStage"));
    this.envelop.load(lx, LXSerializable.Utils.object(object, "envelop"));
    this.reaper.load(lx, LXSerializable.Utils.object(object, "reaper"));
  }
}
