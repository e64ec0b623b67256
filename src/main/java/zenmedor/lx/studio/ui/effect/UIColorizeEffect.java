/*
 * Implements UIDeviceControls for ColorizeEffect with an empty body, overriding nothing.
 */
package zenmedor.lx.studio.ui.effect;

import zenmedor.lx.effect.ColorizeEffect;
import zenmedor.lx.studio.ui.device.UIDeviceControls;

public class UIColorizeEffect implements UIDeviceControls<ColorizeEffect> {}
