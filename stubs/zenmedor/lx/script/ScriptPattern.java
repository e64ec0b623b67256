/* Engine stand-in. */
package zenmedor.lx.script;

import zenmedor.lx.pattern.LXPattern;

public class ScriptPattern extends LXPattern {}
