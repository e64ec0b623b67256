/*
 * Uses the default controls for MultiModeEnvelope, laid out by parameter type.
 */
package zenmedor.lx.studio.ui.modulation;

import zenmedor.lx.modulator.MultiModeEnvelope;

public class UIMultiModeEnvelope implements UIModulatorControls<MultiModeEnvelope> {}
