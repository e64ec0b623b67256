/*
 * Uses the default controls for MultiStageEnvelope, laid out by parameter type.
 */
package zenmedor.lx.studio.ui.modulation;

import zenmedor.lx.modulator.MultiStageEnvelope;

public class UIMultiStageEnvelope implements UIModulatorControls<MultiStageEnvelope> {}
