/*
 * Implements UIDeviceControls for PlanesPattern without overriding any of its methods.
 */
package zenmedor.lx.studio.ui.pattern;

import zenmedor.lx.pattern.PlanesPattern;
import zenmedor.lx.studio.ui.device.UIDeviceControls;

public class UIPlanesPattern implements UIDeviceControls<PlanesPattern> {}
