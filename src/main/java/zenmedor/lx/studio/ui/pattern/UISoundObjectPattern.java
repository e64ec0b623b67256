/*
 * Implements UIDeviceControls for SoundObjectPattern without overriding any of its methods.
 */
package zenmedor.lx.studio.ui.pattern;

import zenmedor.lx.pattern.SoundObjectPattern;
import zenmedor.lx.studio.ui.device.UIDeviceControls;

public class UISoundObjectPattern implements UIDeviceControls<SoundObjectPattern> {}
