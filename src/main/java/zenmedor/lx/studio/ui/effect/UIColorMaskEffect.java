/*
 * Implements UIDeviceControls for ColorMaskEffect with an empty body, overriding nothing.
 */
package zenmedor.lx.studio.ui.effect;

import zenmedor.lx.effect.ColorMaskEffect;
import zenmedor.lx.studio.ui.device.UIDeviceControls;

public class UIColorMaskEffect implements UIDeviceControls<ColorMaskEffect> {}
