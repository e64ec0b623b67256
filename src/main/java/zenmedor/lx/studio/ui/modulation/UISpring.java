/*
 * Uses the default controls for Spring, laid out by parameter type.
 */
package zenmedor.lx.studio.ui.modulation;

import zenmedor.lx.modulator.Spring;

public class UISpring implements UIModulatorControls<Spring> {}
