/*
 * Implements UIDeviceControls for TestPattern without overriding any of its methods.
 */
package zenmedor.lx.studio.ui.pattern;

import zenmedor.lx.pattern.TestPattern;
import zenmedor.lx.studio.ui.device.UIDeviceControls;

public class UITestPattern implements UIDeviceControls<TestPattern> {}
