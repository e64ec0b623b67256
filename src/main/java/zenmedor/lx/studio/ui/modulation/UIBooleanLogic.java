/*
 * Uses the default controls for BooleanLogic, laid out by parameter type.
 */
package zenmedor.lx.studio.ui.modulation;

import zenmedor.lx.modulator.BooleanLogic;

public class UIBooleanLogic implements UIModulatorControls<BooleanLogic> {}
