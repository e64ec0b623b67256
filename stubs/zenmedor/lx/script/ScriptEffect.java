/* Engine stand-in. */
package zenmedor.lx.script;

import zenmedor.lx.LX;
import zenmedor.lx.effect.LXEffect;

public class ScriptEffect extends LXEffect {
  public ScriptEffect(LX lx) { super(lx); }
}
