/*
 * Uses the default controls for BandGate, laid out by parameter type.
 */
package zenmedor.lx.studio.ui.modulation;

import zenmedor.lx.modulator.BandGate;

public class UIBandGate implements UIModulatorControls<BandGate> {}
