/*
 * Uses the default controls for MacroKnobs, laid out by parameter type.
 */
package zenmedor.lx.studio.ui.modulation;

import zenmedor.lx.modulator.MacroKnobs;

public class UIMacroKnobs implements UIModulatorControls<MacroKnobs> {}
