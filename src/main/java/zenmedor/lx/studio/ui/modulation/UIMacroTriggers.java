/*
 * Uses the default controls for MacroTriggers, laid out by parameter type.
 */
package zenmedor.lx.studio.ui.modulation;

import zenmedor.lx.modulator.MacroTriggers;

public class UIMacroTriggers implements UIModulatorControls<MacroTriggers> {}
