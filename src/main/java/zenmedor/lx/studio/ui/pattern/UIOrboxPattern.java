/*
 * Implements UIDeviceControls for OrboxPattern without overriding any of its methods.
 */
package zenmedor.lx.studio.ui.pattern;

import zenmedor.lx.pattern.form.OrboxPattern;
import zenmedor.lx.studio.ui.device.UIDeviceControls;

public class UIOrboxPattern implements UIDeviceControls<OrboxPattern> {}
