/*
 * Implements UIDeviceControls for GateEffect with an empty body, overriding nothing.
 */
package zenmedor.lx.studio.ui.effect;

import zenmedor.lx.effect.GateEffect;
import zenmedor.lx.studio.ui.device.UIDeviceControls;

public class UIGateEffect implements UIDeviceControls<GateEffect> {}
