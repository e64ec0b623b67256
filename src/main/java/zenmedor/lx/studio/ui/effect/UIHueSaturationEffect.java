/*
 * Implements UIDeviceControls for HueSaturationEffect with an empty body, overriding nothing.
 */
package zenmedor.lx.studio.ui.effect;

import zenmedor.lx.effect.HueSaturationEffect;
import zenmedor.lx.studio.ui.device.UIDeviceControls;

public class UIHueSaturationEffect implements UIDeviceControls<HueSaturationEffect> {}
