/*
 * Implements UIDeviceControls for StrobeEffect with an empty body, overriding nothing.
 */
package zenmedor.lx.studio.ui.effect;

import zenmedor.lx.effect.StrobeEffect;
import zenmedor.lx.studio.ui.device.UIDeviceControls;

public class UIStrobeEffect implements UIDeviceControls<StrobeEffect> {}
