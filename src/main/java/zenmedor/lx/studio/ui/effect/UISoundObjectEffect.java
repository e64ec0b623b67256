/*
 * Implements UIDeviceControls for SoundObjectEffect with an empty body, overriding nothing.
 */
package zenmedor.lx.studio.ui.effect;

import zenmedor.lx.effect.SoundObjectEffect;
import zenmedor.lx.studio.ui.device.UIDeviceControls;

public class UISoundObjectEffect implements UIDeviceControls<SoundObjectEffect> {}
