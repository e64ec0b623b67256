/*
 * Uses the default controls for OperatorModulator, laid out by parameter type.
 */
package zenmedor.lx.studio.ui.modulation;

import zenmedor.lx.modulator.OperatorModulator;

public class UIOperatorModulator implements UIModulatorControls<OperatorModulator> {}
