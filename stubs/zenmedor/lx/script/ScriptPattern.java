/* Engine stand-in. */
package zenmedor.lx.script;

import zenmedor.lx.LX;
import zenmedor.lx.pattern.LXPattern;

public class ScriptPattern extends LXPattern {
  public ScriptPattern(LX lx) { super(lx); }
}
