/*
 * Implements UIDeviceControls for SlideshowPattern without overriding any of its methods.
 */
package zenmedor.lx.studio.ui.pattern;

import zenmedor.lx.pattern.image.SlideshowPattern;
import zenmedor.lx.studio.ui.device.UIDeviceControls;

public class UISlideshowPattern implements UIDeviceControls<SlideshowPattern> {}
