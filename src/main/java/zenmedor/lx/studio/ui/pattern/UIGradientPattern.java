/*
 * Implements UIDeviceControls for GradientPattern without overriding any of its methods.
 */
package zenmedor.lx.studio.ui.pattern;

import zenmedor.lx.pattern.GradientPattern;
import zenmedor.lx.studio.ui.device.UIDeviceControls;

public class UIGradientPattern implements UIDeviceControls<GradientPattern> {}
