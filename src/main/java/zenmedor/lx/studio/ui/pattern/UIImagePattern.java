/*
 * Implements UIDeviceControls for ImagePattern without overriding any of its methods.
 */
package zenmedor.lx.studio.ui.pattern;

import zenmedor.lx.pattern.image.ImagePattern;
import zenmedor.lx.studio.ui.device.UIDeviceControls;

public class UIImagePattern implements UIDeviceControls<ImagePattern> {}
