/*
 * Implements UIDeviceControls for ImageMaskEffect with an empty body, overriding nothing.
 */
package zenmedor.lx.studio.ui.effect;

import zenmedor.lx.effect.image.ImageMaskEffect;
import zenmedor.lx.studio.ui.device.UIDeviceControls;

public class UIImageMaskEffect implements UIDeviceControls<ImageMaskEffect> {}
