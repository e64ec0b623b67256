/*
 * Fills the two sections of a 244-wide pane aligned to the right edge. The modulation section
 * holds a title row whose button opens the modulator picker, then one UIGlobalModulator per global
 * modulator. A modulation engine listener keeps these in the engine's order, and a map from
 * modulator to panel lets removals and moves find their panel. The MIDI section holds a
 * collapsible block of computer keyboard settings bound to the MIDI engine's parameters.
 */
package zenmedor.lx.studio.ui;

import zenmedor.glx.ui.UI2dContainer;
import zenmedor.glx.ui.component.UIButton;
import zenmedor.glx.ui.component.UICollapsibleSection;
import zenmedor.glx.ui.component.UIDropMenu;
import zenmedor.glx.ui.component.UIIntegerBox;
import zenmedor.glx.ui.component.UILabel;
import zenmedor.lx.modulation.LXModulationEngine;
import zenmedor.lx.modulator.LXModulator;
import zenmedor.lx.studio.LXStudio;
import zenmedor.lx.studio.ui.modulation.UIGlobalModulator;
import zenmedor.lx.studio.ui.modulation.UIModulatorPicker;

import java.util.HashMap;
import java.util.Map;

/**
 * The right-hand pane: the global modulators, and the MIDI settings.
 */
public class UIRightPane extends UIPane {

  public static final int MODULATION = 0;
  public static final int MIDI = 1;

  public static final int WIDTH = 244;

  /**
   * Field initialisers run after the super constructor, so sections is already filled here.
   */
  public final UI2dContainer modulation = sections[MODULATION];
  public final UI2dContainer midi = sections[MIDI];

  /**
   * Filled by addModulator and emptied by modulatorRemoved; moves look up their panel here.
   */
  private final Map<LXModulator, UIGlobalModulator> globalModulators = new HashMap<LXModulator, UIGlobalModulator>();

  public UIRightPane(LXStudio.UI ui, LXStudio lx) {
    super(ui, lx, new String[] { "MODULATION", "MIDI" }, ui.getWidth() - WIDTH, WIDTH);

    final float width = this.modulation.getContentWidth();
    final UIModulatorPicker modulatorPicker = new UIModulatorPicker(ui, true);

    // The first child is the title row, so a modulator's container index is its list index + 1,
    // as UIGlobalModulator.onDragReorder expects.
    final UI2dContainer title = new UI2dContainer(0, 0, width, 16);
    new UILabel(0, 0, width - 20, 16, "GLOBAL MODULATORS").addToContainer(title);
    new UIButton.Action(width - 16, 0, 16, 16) {
      @Override
      protected void onClick() {
        // The picker adds to the global modulation engine, and the engine listener below then adds
        // the panel.
        modulatorPicker.show(ui, this, lx.engine.modulation);
      }
    }
    .setIcon(ui.theme.iconAdd)
    .setDescription("Add a global modulator")
    .addToContainer(title);
    title.addToContainer(this.modulation);
    this.modulation.setDragToReorder(true);

    // Modulators that already exist are added here; later ones arrive through modulatorAdded.
    for (LXModulator modulator : lx.engine.modulation.modulators) {
      addModulator(ui, lx, modulator);
    }
    lx.engine.modulation.addListener(new LXModulationEngine.Listener() {
      @Override
      public void modulatorAdded(LXModulationEngine engine, LXModulator modulator) {
        addModulator(ui, lx, modulator);
      }

      @Override
      public void modulatorRemoved(LXModulationEngine engine, LXModulator modulator) {
        // The panel is taken out of the map, detached and disposed, so no map entry stays behind
        // for a removed modulator.
        UIGlobalModulator uiModulator = globalModulators.remove(modulator);
        uiModulator.removeFromContainer();
        uiModulator.dispose();
      }

      @Override
      public void modulatorMoved(LXModulationEngine engine, LXModulator modulator) {
        // The panel moves to the engine index + 1. For example, a modulator moved to index 0
        // becomes child 1, right under the title.
        globalModulators.get(modulator).setContainerIndex(engine.modulators.indexOf(modulator) + 1);
      }
    });

    // Settings of the computer keyboard that plays MIDI notes
    final UICollapsibleSection keyboard = new UICollapsibleSection(ui, 0, 0, this.midi.getContentWidth(), 0);
    keyboard.setTitle("COMPUTER KEYBOARD");
    keyboard.setLayout(Layout.VERTICAL, 4);
    keyboard.addChildren(
      keyboard.controlRow(ui, "Enabled", new UIButton(40, 16, lx.engine.midi.computerKeyboardEnabled).setActiveLabel("On").setInactiveLabel("Off")),
      keyboard.controlRow(ui, "Octave", new UIIntegerBox(40, 16, lx.engine.midi.computerKeyboardOctave)),
      keyboard.controlRow(ui, "Velocity", new UIDropMenu(40, 16, lx.engine.midi.computerKeyboardVelocity)),
      new UILabel(0, 0, keyboard.getContentWidth(), 16, "Keys A to L play notes, Z and X change the octave, C and V the velocity.")
        .setBreakLines(true, true)
        .setFont(ui.theme.getControlFont())
    );
    keyboard.addToContainer(this.midi);
  }

  private void addModulator(LXStudio.UI ui, LXStudio lx, LXModulator modulator) {
    UIGlobalModulator uiModulator = new UIGlobalModulator(ui, lx, modulator, this.modulation.getContentWidth());
    this.globalModulators.put(modulator, uiModulator);
    // The panel is inserted at its list position, not appended, so a modulator added mid-list
    // lands in the right place.
    uiModulator.addToContainer(this.modulation, lx.engine.modulation.modulators.indexOf(modulator) + 1);
  }

  /**
   * Moves to the next section, wrapping around.
   */
  public void toggleActiveSection() {
    toggleActiveSection(1);
  }

}
