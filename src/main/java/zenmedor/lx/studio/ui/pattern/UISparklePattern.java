/*
 * Implements UIDeviceControls for SparklePattern without overriding any of its methods.
 */
package zenmedor.lx.studio.ui.pattern;

import zenmedor.lx.pattern.SparklePattern;
import zenmedor.lx.studio.ui.device.UIDeviceControls;

public class UISparklePattern implements UIDeviceControls<SparklePattern> {}
