/*
 * Uses the default controls for MacroSwitches, laid out by parameter type.
 */
package zenmedor.lx.studio.ui.modulation;

import zenmedor.lx.modulator.MacroSwitches;

public class UIMacroSwitches implements UIModulatorControls<MacroSwitches> {}
