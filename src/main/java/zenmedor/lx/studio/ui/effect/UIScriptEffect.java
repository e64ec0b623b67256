/*
 * Implements UIDeviceControls for ScriptEffect with an empty body, overriding nothing.
 */
package zenmedor.lx.studio.ui.effect;

import zenmedor.lx.script.ScriptEffect;
import zenmedor.lx.studio.ui.device.UIDeviceControls;

public class UIScriptEffect implements UIDeviceControls<ScriptEffect> {}
