/*
 * Implements UIDeviceControls for BlurEffect with an empty body, overriding nothing.
 */
package zenmedor.lx.studio.ui.effect;

import zenmedor.lx.effect.BlurEffect;
import zenmedor.lx.studio.ui.device.UIDeviceControls;

public class UIBlurEffect implements UIDeviceControls<BlurEffect> {}
