/*
 * Uses the default controls for ComparatorModulator, laid out by parameter type.
 */
package zenmedor.lx.studio.ui.modulation;

import zenmedor.lx.modulator.ComparatorModulator;

public class UIComparatorModulator implements UIModulatorControls<ComparatorModulator> {}
