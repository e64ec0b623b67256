/*
 * Implements UIDeviceControls for NoisePattern without overriding any of its methods.
 */
package zenmedor.lx.studio.ui.pattern;

import zenmedor.lx.pattern.NoisePattern;
import zenmedor.lx.studio.ui.device.UIDeviceControls;

public class UINoisePattern implements UIDeviceControls<NoisePattern> {}
