/*
 * Implements UIDeviceControls for ChevronPattern without overriding any of its methods.
 */
package zenmedor.lx.studio.ui.pattern;

import zenmedor.lx.pattern.form.ChevronPattern;
import zenmedor.lx.studio.ui.device.UIDeviceControls;

public class UIChevronPattern implements UIDeviceControls<ChevronPattern> {}
