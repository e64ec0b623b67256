/*
 * Implements UIDeviceControls for ScriptPattern without overriding any of its methods.
 */
package zenmedor.lx.studio.ui.pattern;

import zenmedor.lx.script.ScriptPattern;
import zenmedor.lx.studio.ui.device.UIDeviceControls;

public class UIScriptPattern implements UIDeviceControls<ScriptPattern> {}
