/*
 * Uses the default controls for Smoother, laid out by parameter type.
 */
package zenmedor.lx.studio.ui.modulation;

import zenmedor.lx.modulator.Smoother;

public class UISmoother implements UIModulatorControls<Smoother> {}
