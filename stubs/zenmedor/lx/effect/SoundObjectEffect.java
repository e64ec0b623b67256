/* Engine stand-in. */
package zenmedor.lx.effect;

import zenmedor.lx.LX;

public class SoundObjectEffect extends LXEffect {
  public SoundObjectEffect(LX lx) { super(lx); }
}
