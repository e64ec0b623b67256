/*
 * Shared construction for global modulator panels built on UIModulator. The optional header
 * buttons depend on what the modulator is: a mapping source, an LXTriggerSource or an
 * LXMidiListener. They are packed leftward from the colour box, and the label takes whatever width
 * remains. Subclasses pass hasControls to choose between a header-only panel and a vertical layout
 * whose content target receives their controls.
 */
package zenmedor.lx.studio.ui.modulation;

import zenmedor.glx.ui.UI2dContainer;
import zenmedor.glx.ui.component.UIButton;
import zenmedor.glx.ui.component.UIDiscreteColorBox;
import zenmedor.glx.ui.component.UILabel;
import zenmedor.glx.ui.component.UIMidiFilter;
import zenmedor.lx.midi.LXMidiListener;
import zenmedor.lx.modulator.LXModulator;
import zenmedor.lx.modulator.LXTriggerSource;
import zenmedor.lx.studio.LXStudio;

/**
 * A global modulator panel. The header row holds the running toggle and the label on the left, and
 * the MIDI filter, trigger-source and mapping buttons and the color box on the right. With controls,
 * a content area below the header receives the modulator's controls and the panel fits its height to
 * them.
 */
public abstract class UIAbstractGlobalModulator extends UIModulator {

  private static final float PADDING = 4;
  private static final float BUTTON_HEIGHT = 12;
  private static final int COLOR_WIDTH = 10;
  private static final int MAP_WIDTH = 24;
  private static final int TRIGGER_WIDTH = 16;

  protected final LXModulator modulator;

  protected UIAbstractGlobalModulator(LXStudio.UI ui, LXStudio lx, LXModulator modulator, boolean hasControls, float x, float y, float w, float h) {
    super(ui, modulator, x, y, w, h);
    this.modulator = modulator;
    setBackgroundColor(ui.theme.deviceBackgroundColor);
    setBorderRounding(4);

    final UI2dContainer header = new UI2dContainer(0, 0, w, h);
    // Centres the 12-high buttons vertically; for h = 20 that gives y = 4.
    final float buttonY = (h - BUTTON_HEIGHT) / 2;

    new UIButton(PADDING, buttonY, BUTTON_HEIGHT, BUTTON_HEIGHT)
      .setParameter(modulator.running)
      .setLabel("")
      .setBorderRounding(2)
      .addToContainer(header);

    // Right-side items are placed right to left, each taking its width plus padding.
    float rightX = w - PADDING - COLOR_WIDTH;
    // Example with w = 200: the colour box is at 186; a map button moves rightX to 158, a trigger
    // button to 138 and a MIDI filter to 122.
    new UIDiscreteColorBox(ui, modulator.modulationColor, rightX, (h - COLOR_WIDTH) / 2, COLOR_WIDTH, COLOR_WIDTH)
      .addToContainer(header);
    if (modulator.isMappingSource()) {
      rightX -= MAP_WIDTH + PADDING;
      new UIMappingButton.Parameter(ui, lx.engine.modulation, getModulationSourceUI(), rightX, buttonY, MAP_WIDTH, BUTTON_HEIGHT)
        .addToContainer(header);
    }
    if (modulator instanceof LXTriggerSource) {
      rightX -= TRIGGER_WIDTH + PADDING;
      new UIMappingButton.Trigger(ui, lx.engine.modulation, ((LXTriggerSource) modulator).getTriggerSource(), rightX, buttonY, TRIGGER_WIDTH, BUTTON_HEIGHT)
        .addToContainer(header);
    }
    if (modulator instanceof LXMidiListener) {
      rightX -= BUTTON_HEIGHT + PADDING;
      new UIMidiFilter(ui, rightX, buttonY, modulator.midiFilter).addToContainer(header);
    }

    final float labelX = PADDING + BUTTON_HEIGHT + PADDING;
    // The label runs from x = 20 to 4 short of the leftmost right-side item: 98 wide with all
    // three buttons at w = 200, and 162 wide with none.
    final UILabel label = new UILabel(labelX, 0, rightX - PADDING - labelX, h);
    label.setFont(ui.theme.getControlFont());
    label.addToContainer(header);
    addListener(modulator.label, p -> label.setLabel(modulator.getLabel()), true);

    if (hasControls) {
      // Header and content stack vertically, so the panel follows the content's height.
      setLayout(Layout.VERTICAL);
      // The bottom padding of 4 leaves space below the content.
      setPadding(0, 0, PADDING, 0);
      header.addToContainer(this);
      // Set after the header is added, so the header stays a direct child and only later children
      // go to the content area, which starts 0 high and 4 in from each side.
      setContentTarget(new UI2dContainer(PADDING, 0, w - 2 * PADDING, 0));
      addListener(modulator.crashed, p -> showModulatorError(ui, modulator, 60));
    } else {
      // Without controls the panel holds only the header, and no crash listener is added.
      header.addToContainer(this);
    }
  }

}
