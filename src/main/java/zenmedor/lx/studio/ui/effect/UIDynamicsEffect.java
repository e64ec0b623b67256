/*
 * Implements UIDeviceControls for DynamicsEffect with an empty body, overriding nothing.
 */
package zenmedor.lx.studio.ui.effect;

import zenmedor.lx.effect.DynamicsEffect;
import zenmedor.lx.studio.ui.device.UIDeviceControls;

public class UIDynamicsEffect implements UIDeviceControls<DynamicsEffect> {}
