/*
 * Implements UIDeviceControls for InvertEffect with an empty body, overriding nothing.
 */
package zenmedor.lx.studio.ui.effect;

import zenmedor.lx.effect.InvertEffect;
import zenmedor.lx.studio.ui.device.UIDeviceControls;

public class UIInvertEffect implements UIDeviceControls<InvertEffect> {}
