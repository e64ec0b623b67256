/*
 * Uses the default controls for NoiseModulator, laid out by parameter type.
 */
package zenmedor.lx.studio.ui.modulation;

import zenmedor.lx.modulator.NoiseModulator;

public class UINoiseModulator implements UIModulatorControls<NoiseModulator> {}
