/*
 * Implements UIDeviceControls for ChasePattern without overriding any of its methods.
 */
package zenmedor.lx.studio.ui.pattern;

import zenmedor.lx.pattern.ChasePattern;
import zenmedor.lx.studio.ui.device.UIDeviceControls;

public class UIChasePattern implements UIDeviceControls<ChasePattern> {}
