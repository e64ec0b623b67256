/*
 * Uses the default controls for StepSequencer, laid out by parameter type.
 */
package zenmedor.lx.studio.ui.modulation;

import zenmedor.lx.modulator.StepSequencer;

public class UIStepSequencer implements UIModulatorControls<StepSequencer> {}
