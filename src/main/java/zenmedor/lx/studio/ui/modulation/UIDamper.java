/*
 * Uses the default controls for Damper, laid out by parameter type.
 */
package zenmedor.lx.studio.ui.modulation;

import zenmedor.lx.modulator.Damper;

public class UIDamper implements UIModulatorControls<Damper> {}
