/*
 * Uses the default controls for Interval, laid out by parameter type.
 */
package zenmedor.lx.studio.ui.modulation;

import zenmedor.lx.modulator.Interval;

public class UIInterval implements UIModulatorControls<Interval> {}
