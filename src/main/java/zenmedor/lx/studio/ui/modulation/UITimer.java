/*
 * Uses the default controls for Timer, laid out by parameter type.
 */
package zenmedor.lx.studio.ui.modulation;

import zenmedor.lx.modulator.Timer;

public class UITimer implements UIModulatorControls<Timer> {}
