/*
 * Implements UIDeviceControls for SolidPattern without overriding any of its methods.
 */
package zenmedor.lx.studio.ui.pattern;

import zenmedor.lx.pattern.SolidPattern;
import zenmedor.lx.studio.ui.device.UIDeviceControls;

public class UISolidPattern implements UIDeviceControls<SolidPattern> {}
