/*
 * Uses the default controls for Scaler, laid out by parameter type.
 */
package zenmedor.lx.studio.ui.modulation;

import zenmedor.lx.modulator.Scaler;

public class UIScaler implements UIModulatorControls<Scaler> {}
