/*
 * Uses the default controls for Randomizer, laid out by parameter type.
 */
package zenmedor.lx.studio.ui.modulation;

import zenmedor.lx.modulator.Randomizer;

public class UIRandomizer implements UIModulatorControls<Randomizer> {}
