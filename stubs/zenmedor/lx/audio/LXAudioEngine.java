/* Engine stand-in. */
package zenmedor.lx.audio;

import zenmedor.lx.LX;
import zenmedor.lx.LXComponent;
import zenmedor.lx.modulator.LXModulator;

/** Audio input, with the sound stage and the Envelop and Reaper connections. */
public class LXAudioEngine extends LXComponent {

  public static class SoundStage extends LXComponent {
    public SoundStage(LX lx) { super(lx, "Sound Stage"); }
  }

  public static class Envelop extends LXComponent {
    public Envelop(LX lx) { super(lx, "Envelop"); }
  }

  public static class Reaper extends LXComponent {
    public Reaper(LX lx) { super(lx, "Reaper"); }
  }

  public static class SoundObject extends LXModulator {
    public SoundObject(LX lx) { super(lx); }
  }

  public final SoundStage soundStage = new SoundStage(this.lx);
  public final Envelop envelop = new Envelop(this.lx);
  public final Reaper reaper = new Reaper(this.lx);

  public LXAudioEngine(LX lx) { super(lx, "Audio"); }
}
