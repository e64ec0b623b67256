/*
 * Implements UIDeviceControls for SparkleEffect with an empty body, overriding nothing.
 */
package zenmedor.lx.studio.ui.effect;

import zenmedor.lx.effect.SparkleEffect;
import zenmedor.lx.studio.ui.device.UIDeviceControls;

public class UISparkleEffect implements UIDeviceControls<SparkleEffect> {}
