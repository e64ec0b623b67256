/*
 * Uses the default controls for VariableLFO, laid out by parameter type.
 */
package zenmedor.lx.studio.ui.modulation;

import zenmedor.lx.modulator.VariableLFO;

public class UIVariableLFO implements UIModulatorControls<VariableLFO> {}
