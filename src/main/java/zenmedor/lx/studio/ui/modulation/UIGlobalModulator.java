/*
 * Panel for a modulator in the global modulation engine. It builds its controls through the UI's
 * per-modulator control factory and supports drag reordering, turning a drop position into an
 * undoable-style move command on the engine.
 */
package zenmedor.lx.studio.ui.modulation;

import zenmedor.glx.ui.UI2dComponent;
import zenmedor.glx.ui.UI2dContainer;
import zenmedor.lx.command.LXCommand;
import zenmedor.lx.modulator.LXModulator;
import zenmedor.lx.studio.LXStudio;

public class UIGlobalModulator extends UIAbstractGlobalModulator implements UI2dComponent.UIDragReorder {

  /**
   * Header height; drags only start from within this band.
   */
  private static final float DEFAULT_HEIGHT = 20;

  protected final UIModulatorControls controls;

  public UIGlobalModulator(LXStudio.UI ui, LXStudio lx, LXModulator modulator, float w) {
    super(ui, lx, modulator, true, 0, 0, w, DEFAULT_HEIGHT);
    this.controls = ui.instantiateModulatorControls(modulator);
    this.controls.buildModulatorControls(ui, this, modulator);
  }

  @Override
  public void onDragReorder(UI2dContainer container, UI2dComponent child, int dragIndex) {
    if ((dragIndex >= 1) && (dragIndex <= getLX().engine.modulation.modulators.size())) {
      getLX().command.perform(new LXCommand.Modulation.MoveModulator(
        getLX().engine.modulation, this.modulator, dragIndex - 1
      ));
    }
  }

  @Override
  public boolean isValidDragPosition(float mx, float my) {
    return (my < DEFAULT_HEIGHT);
  }
}
