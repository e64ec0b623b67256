/*
 * Uses the default controls for MultiTrig, laid out by parameter type.
 */
package zenmedor.lx.studio.ui.modulation;

import zenmedor.lx.modulator.MultiTrig;

public class UIMultiTrig implements UIModulatorControls<MultiTrig> {}
