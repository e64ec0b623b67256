/*
 * Builds the panel for a modulator that belongs to a device. The panel has a header row, a content
 * area filled by the modulator's own controls, and a bottom strip listing this modulator's
 * parameter modulations. The header holds running, trigger and loop buttons at the left, and
 * mapping, trigger and MIDI buttons plus a color box at the right. The header buttons take width
 * from each end of the row, and the span left between lineX1 and lineX2 is drawn as a divider in
 * onDraw. The inner UIModulations keeps a list and a selected index: the outer addModulation and
 * removeModulation feed it, arrow keys on its label move the selection, and Delete on the panel
 * removes the selected modulation through the command system.
 */
package zenmedor.lx.studio.ui.modulation;

import zenmedor.glx.GLX;
import zenmedor.glx.event.KeyEvent;
import zenmedor.glx.ui.UI;
import zenmedor.glx.ui.UI2dContainer;
import zenmedor.glx.ui.UIFocus;
import zenmedor.glx.ui.UITriggerTarget;
import zenmedor.glx.ui.component.UIButton;
import zenmedor.glx.ui.component.UIDiscreteColorBox;
import zenmedor.glx.ui.component.UIDoubleBox;
import zenmedor.glx.ui.component.UILabel;
import zenmedor.glx.ui.component.UIMidiFilter;
import zenmedor.glx.ui.vg.VGraphics;
import zenmedor.lx.LXComponent;
import zenmedor.lx.LXDeviceComponent;
import zenmedor.lx.command.LXCommand;
import zenmedor.lx.midi.LXMidiListener;
import zenmedor.lx.modulation.LXCompoundModulation;
import zenmedor.lx.modulation.LXModulationEngine;
import zenmedor.lx.modulation.LXParameterModulation;
import zenmedor.lx.modulation.LXTriggerModulation;
import zenmedor.lx.modulator.LXModulator;
import zenmedor.lx.modulator.LXPeriodicModulator;
import zenmedor.lx.modulator.LXTriggerSource;
import zenmedor.lx.modulator.LXTriggerTarget;
import zenmedor.lx.parameter.BooleanParameter;
import zenmedor.lx.studio.LXStudio;

import java.util.ArrayList;
import java.util.List;

public class UIDeviceModulator extends UIModulator implements UITriggerTarget {

  private static final float TOP_MARGIN = 4;
  private static final float PADDING = 4;
  private static final float CONTENT_Y = 16;

  private static final int COLOR_WIDTH = 10;
  protected static final int RUNNING_WIDTH = 12;
  protected static final int LOOP_WIDTH = 18;
  protected static final int TRIGGER_WIDTH = 16;
  protected static final int MAP_WIDTH = 24;

  private static final int WIDTH = 208;
  private static final int HEIGHT = 160;
  public static final int MAX_CONTROLS_HEIGHT = 126;

  /**
   * Left and right ends of the header divider line, fixed in the constructor from whichever
   * optional buttons were placed.
   */
  private final float lineX1;
  private final float lineX2;

  private final UIModulations uiModulations;
  private final LXModulator modulator;
  private final UIModulatorControls controls;

  public UIDeviceModulator(LXStudio.UI ui, LXDeviceComponent device, LXModulator modulator) {
    super(ui, modulator, 0, TOP_MARGIN, WIDTH, HEIGHT);
    this.modulator = modulator;

    // Switch to disable modulation
    new UIButton(0, 0, RUNNING_WIDTH, RUNNING_WIDTH)
      .setParameter(modulator.running)
      .setTriggerable(true)
      .setLabel("")
      .setBorderRounding(2)
      .addToContainer(this);

    // If periodic modulator, trigger and looping button
    if (this.modulator instanceof LXPeriodicModulator) {
      new UIButton(RUNNING_WIDTH + PADDING, 0, TRIGGER_WIDTH, RUNNING_WIDTH)
        .setIcon(ui.theme.iconTrigger)
        .setParameter(modulator.trigger)
        .setTriggerable(true)
        .setBorderRounding(4)
        .addToContainer(this);

      new UIButton(RUNNING_WIDTH + PADDING + TRIGGER_WIDTH + PADDING, 0, LOOP_WIDTH, RUNNING_WIDTH)
        .setIcon(ui.theme.iconLoop)
        .setParameter(((LXPeriodicModulator) this.modulator).looping)
        .setTriggerable(true)
        .addToContainer(this);

      // With the periodic buttons the line starts after the loop button plus a gap: 12 + 4 + 16 +
      // 4 + 18 + 4 = 58; without them it starts at 12 + 4 = 16.
      lineX1 = RUNNING_WIDTH + PADDING + TRIGGER_WIDTH + PADDING + LOOP_WIDTH + PADDING;
    } else {
      lineX1 = RUNNING_WIDTH + PADDING;
    }

    // The right end starts left of the color box, e.g. 208 - 4 - 10 = 194, and each optional
    // button below takes its width plus padding off this end, working right to left.
    float lineX2 = width - PADDING - COLOR_WIDTH;

    UIButton triggerButton = null;
    UIButton mapButton = null;
    UIMidiFilter midiButton = null;

    // Each button is positioned at lineX2 minus its own width before lineX2 shrinks, so map,
    // trigger and MIDI end up ordered from right to left; e.g. with map and trigger sources the
    // map button sits at 170, then lineX2 becomes 166, the trigger button sits at 150 and lineX2
    // becomes 146.
    if (this.modulator.isMappingSource()) {
      mapButton = new UIMappingButton.Parameter(
        ui,
        device.getModulationEngine(),
        getModulationSourceUI(), lineX2 - MAP_WIDTH, 0, MAP_WIDTH, RUNNING_WIDTH
      );
      lineX2 -= MAP_WIDTH + PADDING;
    }

    if (this.modulator instanceof LXTriggerSource) {
      triggerButton = new UIMappingButton.Trigger(
        ui,
        device.getModulationEngine(),
        ((LXTriggerSource) this.modulator).getTriggerSource(),
        lineX2 - TRIGGER_WIDTH, 0, TRIGGER_WIDTH, RUNNING_WIDTH
      );
      lineX2 -= TRIGGER_WIDTH + PADDING;
    }

    if (this.modulator instanceof LXMidiListener) {
      midiButton = new UIMidiFilter(ui, lineX2 - RUNNING_WIDTH, 0, this.modulator.midiFilter)
      .setOverlayPosition(UIMidiFilter.OverlayPosition.TOP_LEFT);
      lineX2 -= RUNNING_WIDTH + PADDING;
    }

    // Add mapping, MIDI filter button
    if (midiButton != null) {
      midiButton.addToContainer(this);
    }
    if (triggerButton != null) {
      triggerButton.addToContainer(this);
    }
    if (mapButton != null) {
      mapButton.addToContainer(this);
    }

    // The local variable shadows the final field, so the field is assigned exactly once with the
    // fully reduced value.
    this.lineX2 = lineX2;

    // Color selector
    new UIDiscreteColorBox(ui, this.modulator.modulationColor, width - COLOR_WIDTH, 1, COLOR_WIDTH, COLOR_WIDTH)
      .addToContainer(this);

    // List of modulation assignments
    this.uiModulations = new UIModulations(0, getContentHeight() - UIModulations.HEIGHT, getContentWidth());
    this.uiModulations.addToContainer(this);

    // Content area for the modulator controls
    final UI2dContainer content = new UI2dContainer(0, CONTENT_Y, width, height - CONTENT_Y - UIModulations.HEIGHT);
    setContentTarget(content);

    // Instantiate modulator controls
    this.controls = ui.instantiateModulatorControls(modulator);
    this.controls.buildModulatorControls(ui, this, modulator);
    // When the modulator's crashed flag changes, the panel's controls may be replaced by an error
    // box MAX_CONTROLS_HEIGHT tall.
    addListener(this.modulator.crashed, p -> showModulatorError(ui, this.modulator, MAX_CONTROLS_HEIGHT));
  }

  /**
   * The strip appends the modulation and makes it the selected one.
   */
  public void addModulation(LXParameterModulation modulation) {
    this.uiModulations.addModulation(modulation);
  }

  /**
   * The strip drops the modulation if present and adjusts its selection.
   */
  public void removeModulation(LXParameterModulation modulation) {
    this.uiModulations.removeModulation(modulation);
  }

  @Override
  protected void onDraw(UI ui, VGraphics vg) {
    vg.strokeColor(ui.theme.controlBackgroundColor);
    vg.beginPath();
    // The divider is drawn at y = 4 + 4/2 = 6, across the gap between the left and right header
    // buttons.
    vg.line(this.lineX1, TOP_MARGIN + PADDING/2, this.lineX2, TOP_MARGIN + PADDING/2);
    vg.stroke();
  }

  /**
   * Single-row viewer that shows one modulation at a time from its list. A compound modulation
   * shows the polarity button and range box; any other type shows the trigger icon and trigger
   * range box in the same positions. Visibility alone decides which pair is shown.
   */
  class UIModulations extends UI2dContainer {

    private static final float PADDING = 4;
    private static final float HEIGHT = 14;
    private static final float POLARITY_WIDTH = 24;

    private static final float AMOUNT_WIDTH = 40;

    /**
     * Index of the shown modulation; reset to 0 when the list is empty.
     */
    private int modulationIndex = 0;

    private final List<LXParameterModulation> modulations = new ArrayList<LXParameterModulation>();

    private final UILabel label;
    private final UIDoubleBox range;
    private final UIButton polarity;
    private final UIButton trigger;
    private final UIDoubleBox triggerRange;

    UIModulations(float x, float y, float w) {
      super(x, y, w, HEIGHT);

      // The label fills the row except for the polarity and amount slots: w - 8 - 40 - 24.
      this.label = (UILabel) new UIModulationLabel(0, 0, w - PADDING*2 - AMOUNT_WIDTH - POLARITY_WIDTH, HEIGHT)
      .setLabel("")
      .setPadding(4)
      .setBackgroundColor(UIDeviceModulator.this.ui.theme.controlBackgroundColor)
      .setBorderColor(UIDeviceModulator.this.ui.theme.controlBorderColor)
      .setTextAlignment(VGraphics.Align.LEFT, VGraphics.Align.MIDDLE)
      .setFont(UIDeviceModulator.this.ui.theme.getControlFont())
      .setVisible(false);
      this.label.addToContainer(this);

      // Polarity toggle button
      this.polarity = (UIButton) new UIButton(w - AMOUNT_WIDTH - PADDING - POLARITY_WIDTH, 0, POLARITY_WIDTH, HEIGHT)
      .setVisible(false)
      .addToContainer(this);

      // Modulation range control
      this.range = (UIDoubleBox) new UIDoubleBox(w - AMOUNT_WIDTH, 0, AMOUNT_WIDTH, HEIGHT)
      .setEnabled(false)
      .setVisible(false)
      .addToContainer(this);

      // Shares exact bounds with polarity, as triggerRange does with range, so only one pair may
      // be visible at once.
      this.trigger = (UIButton) new UIButton(w - AMOUNT_WIDTH - PADDING - POLARITY_WIDTH, 0, POLARITY_WIDTH, HEIGHT)
      .setIcon(UIDeviceModulator.this.ui.theme.iconTriggerSource)
      .setEnabled(false)
      .setVisible(false)
      .addToContainer(this);

      this.triggerRange = (UIDoubleBox) new UIDoubleBox(w - AMOUNT_WIDTH, 0, AMOUNT_WIDTH, HEIGHT)
      .setEnabled(false)
      .setVisible(false)
      .addToContainer(this);
    }

    /**
     * Label that takes focus so Up and Down step through the modulations, wrapping at either end.
     */
    class UIModulationLabel extends UILabel implements UIFocus {

      UIModulationLabel(float x, float y, float w, float h) {
        super(x, y, w, h);
      }

      @Override
      public void onKeyPressed(KeyEvent keyEvent, char keyChar, int keyCode) {
        if (keyCode == KeyEvent.VK_UP) {
          keyEvent.consume();
          selectModulation(-1);
        } else if (keyCode == KeyEvent.VK_DOWN) {
          keyEvent.consume();
          selectModulation(+1);
        }
      }

    }

    /**
     * Relies on the modulator's parent being the modulation engine.
     */
    private LXModulationEngine getModulationEngine() {
      return ((LXModulationEngine) UIDeviceModulator.this.modulator.getParent());
    }

    /**
     * Removes the selected modulation by performing a command on the engine and leaves
     * this.modulations unchanged; the list only shrinks through
     * removeModulation(LXParameterModulation). When the list is empty the index check skips
     * everything.
     */
    private void removeModulation() {
      if (this.modulationIndex < this.modulations.size()) {
        LXParameterModulation modulation = this.modulations.get(this.modulationIndex);
        if (modulation instanceof LXCompoundModulation) {
          getLX().command.perform(new LXCommand.Modulation.RemoveModulation(
            getModulationEngine(), (LXCompoundModulation) modulation
          ));
        } else if (modulation instanceof LXTriggerModulation) {
          getLX().command.perform(new LXCommand.Modulation.RemoveTrigger(
            getModulationEngine(), (LXTriggerModulation) modulation
          ));
        } else {
          GLX.error("Cannot remove unknown modulation type: " + modulation);
        }
      }
    }

    /**
     * The new modulation becomes selected: the index moves to the last entry, and a zero step
     * refreshes the controls without moving it.
     */
    private void addModulation(LXParameterModulation modulation) {
      this.modulations.add(modulation);
      this.modulationIndex = this.modulations.size() - 1;
      selectModulation(0);
    }

    /**
     * If the removed entry was at or before the selection, the index steps back by one (floored at
     * 0). With [A, B, C] showing C at 2, removing A gives index 1, still C; removing C gives index
     * 1, now B. Removing a later entry leaves the selection alone.
     */
    private void removeModulation(LXParameterModulation modulation) {
      int index = this.modulations.indexOf(modulation);
      if (index >= 0) {
        this.modulations.remove(index);
        if (this.modulationIndex >= index) {
          this.modulationIndex = Math.max(0, this.modulationIndex - 1);
          selectModulation(0);
        }
      }
    }

    private void selectModulation(int delta) {
      final int numModulations = this.modulations.size();
      if (numModulations > 0) {
        // Adding numModulations keeps the sum non-negative for a step of -1; e.g. 3 items at index
        // 0 going up gives (0 - 1 + 3) % 3 = 2.
        this.modulationIndex = (this.modulationIndex + delta + numModulations) % numModulations;
      } else {
        this.modulationIndex = 0;
      }
      // Fails only when the list is empty, which clears and hides every control.
      if (this.modulationIndex < numModulations) {
        LXParameterModulation modulation = this.modulations.get(this.modulationIndex);
        // The grandparent (modulator, then engine, then device) is the reference for the target's
        // canonical label.
        LXComponent device = UIDeviceModulator.this.modulator.getParent().getParent();
        this.label.setLabel(modulation.target.getCanonicalLabel(device));
        this.label.setVisible(true);
        if (modulation instanceof LXCompoundModulation) {
          LXCompoundModulation compoundModulation = (LXCompoundModulation) modulation;
          this.polarity.setParameter(compoundModulation.polarity);
          this.range.setParameter(compoundModulation.range);
          this.range.setEnabled(true);
          this.polarity.setVisible(true);
          this.range.setVisible(true);
          this.trigger.setVisible(false);
          this.triggerRange.setVisible(false);
        } else {
          // Bindings are removed so the hidden polarity and range controls stop referring to a
          // previously shown compound modulation.
          this.polarity.removeParameter();
          this.polarity.setVisible(false);
          this.range.setVisible(false);
          this.range.setParameter(null);
          this.range.setEnabled(false);
          this.trigger.setVisible(true);
          this.triggerRange.setVisible(true);
        }
      } else {
        this.trigger.setVisible(false);
        this.label.setVisible(false);
        this.label.setLabel("");
        this.polarity.removeParameter();
        this.polarity.setVisible(false);
        this.range.setVisible(false);
        this.range.setParameter(null);
        this.range.setEnabled(false);
        this.triggerRange.setVisible(false);
      }
    }
  }

  @Override
  public void onKeyPressed(KeyEvent keyEvent, char keyChar, int keyCode) {
    // Delete removes the modulation currently shown in the strip.
    if (keyEvent.isDelete()) {
      keyEvent.consume();
      this.uiModulations.removeModulation();
    }
  }

  @Override
  public BooleanParameter getTriggerTarget() {
    if (this.modulator instanceof LXTriggerTarget) {
      return ((LXTriggerTarget) this.modulator).getTriggerTarget();
    }
    return null;
  }

}
