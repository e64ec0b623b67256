/* Engine stand-in. */
package zenmedor.lx.script;

import zenmedor.lx.effect.LXEffect;

public class ScriptEffect extends LXEffect {}
