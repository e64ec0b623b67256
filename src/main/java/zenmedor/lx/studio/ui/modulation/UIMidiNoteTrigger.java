/*
 * Lays out a MIDI note trigger's controls as two horizontal rows: a mode button, note, note range,
 * velocity and velocity range boxes, plus an output indicator, and beneath them matching labels. A
 * listener ties the indicator's timing to the legato setting.
 */
package zenmedor.lx.studio.ui.modulation;

import zenmedor.glx.ui.UI2dContainer;
import zenmedor.glx.ui.component.UIIndicator;
import zenmedor.lx.modulator.MidiNoteTrigger;
import zenmedor.lx.studio.LXStudio;

public class UIMidiNoteTrigger implements UIModulatorControls<MidiNoteTrigger> {

  @Override
  public void buildModulatorControls(LXStudio.UI ui, UIModulator uiModulator, MidiNoteTrigger midi) {
    // Shared column width so each label lines up under its control.
    final int CW = 37;

    uiModulator.setContentHeight(12);
    uiModulator.setLayout(UI2dContainer.Layout.VERTICAL);
    uiModulator.setChildSpacing(4);

    final UIIndicator indicator;
    uiModulator.addChildren(
      // Note trigger controls
      UI2dContainer.newHorizontalContainer(16, 2,
        newButton(midi.legato, CW)
          .setInactiveLabel("Trig")
          .setActiveLabel("Leg")
          .setActiveColor(ui.theme.controlBackgroundColor),
        newIntegerBox(midi.midiFilter.minNote, CW),
        newIntegerBox(midi.midiFilter.noteRange, CW),
        newIntegerBox(midi.midiFilter.minVelocity, CW),
        newIntegerBox(midi.midiFilter.velocityRange, CW),
        indicator = (UIIndicator) new UIIndicator(ui, 0, 2, 12, 12, midi.triggerOut)
          .setLeftMargin(1)
      ),

      UI2dContainer.newHorizontalContainer(12, 2,
        controlLabel(ui, "Mode", CW),
        controlLabel(ui, "Note", CW),
        controlLabel(ui, "Range", CW),
        controlLabel(ui, "Vel", CW),
        controlLabel(ui, "Range", CW)
      )
    );

    // Indicator timing is on in trigger mode and off while legato is on, updated on each legato
    // change.
    uiModulator.addListener(midi.legato, p -> indicator.setIndicatorTime(!midi.legato.isOn()), true);
  }
}
