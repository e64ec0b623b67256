/*
 * Builds the preferences panel that is shown as a centered context overlay. Most rows are a
 * Preference: a label plus one control bound to an existing preference parameter, followed by a
 * license section. Zoom edits a local copy parameter, which is copied into the real zoom
 * preference only when a mouse or key is released. After that copy the panel is shown again so it
 * is re-centered. The theme is chosen through an enum parameter whose name is written back to the
 * string preference. A listener keeps the license labels in step with License.changed.
 */
package zenmedor.lx.studio.ui;

import zenmedor.glx.event.Event;
import zenmedor.glx.event.KeyEvent;
import zenmedor.glx.event.MouseEvent;
import zenmedor.glx.ui.UI;
import zenmedor.glx.ui.UI2dComponent;
import zenmedor.glx.ui.UI2dContainer;
import zenmedor.glx.ui.UITheme;
import zenmedor.glx.ui.component.UIButton;
import zenmedor.glx.ui.component.UIIntegerBox;
import zenmedor.glx.ui.component.UILabel;
import zenmedor.glx.ui.vg.VGraphics;
import zenmedor.lx.LX;
import zenmedor.lx.parameter.BooleanParameter;
import zenmedor.lx.parameter.DiscreteParameter;
import zenmedor.lx.parameter.EnumParameter;
import zenmedor.lx.parameter.TriggerParameter;
import zenmedor.lx.studio.Chromatik;
import zenmedor.lx.studio.LXStudio;
import zenmedor.lx.studio.License;

import java.io.File;

public class UIPreferences extends UI2dContainer {

  private static final int LABEL_WIDTH = 150;

  private static final int CONTROL_WIDTH = 60;

  private static final int PADDING = 8;

  /**
   * One row of the panel. Every constructor sizes the row from the enclosing panel's content
   * width, so the panel must have its final width before any row is built. Each constructor puts
   * the label at PADDING and one control at PADDING + LABEL_WIDTH (x = 158), CONTROL_WIDTH wide.
   */
  private class Preference extends UI2dContainer {

    private static final int HEIGHT = 16;

    private Preference(LXStudio.UI ui, String label, TriggerParameter parameter) {
      super(0, 0, UIPreferences.this.getContentWidth(), HEIGHT);
      addLabel(ui, label);
      new UIButton.Action(PADDING + LABEL_WIDTH, 0, CONTROL_WIDTH, HEIGHT, parameter.getLabel())
        .setParameter(parameter)
        .addToContainer(this);
    }

    private Preference(LXStudio.UI ui, String label, BooleanParameter parameter) {
      super(0, 0, UIPreferences.this.getContentWidth(), HEIGHT);
      addLabel(ui, label);
      new UIButton(PADDING + LABEL_WIDTH, 0, CONTROL_WIDTH, HEIGHT)
        .setActiveLabel("On").setInactiveLabel("Off")
        .setParameter(parameter)
        .addToContainer(this);
    }

    private Preference(LXStudio.UI ui, String label, DiscreteParameter parameter) {
      this(ui, label, parameter, true);
    }

    /**
     * Mouse editing defaults to enabled when routed here from the shorter constructors.
     */
    private Preference(LXStudio.UI ui, String label, DiscreteParameter parameter, boolean useCommandEngine) {
      this(ui, label, parameter, useCommandEngine, true);
    }

    private Preference(LXStudio.UI ui, String label, DiscreteParameter parameter, boolean useCommandEngine, boolean mouseEditable) {
      super(0, 0, UIPreferences.this.getContentWidth(), HEIGHT);
      addLabel(ui, label);
      new UIIntegerBox(PADDING + LABEL_WIDTH, 0, CONTROL_WIDTH, HEIGHT)
        .setParameter(parameter)
        .setMouseEditable(mouseEditable)
        .setUseCommandEngine(useCommandEngine)
        .addToContainer(this);
    }

    /**
     * The given control's own position and size are replaced. For example, the 50-wide boxes
     * passed in below end up 60 wide at x = 158.
     */
    private Preference(LXStudio.UI ui, String label, UI2dComponent control) {
      super(0, 0, UIPreferences.this.getContentWidth(), HEIGHT);
      addLabel(ui, label);
      control.setPosition(PADDING + LABEL_WIDTH, 0, CONTROL_WIDTH, HEIGHT).addToContainer(this);
    }

    private Preference(LXStudio.UI ui, String label, String buttonLabel, Runnable onActive) {
      super(0, 0, UIPreferences.this.getContentWidth(), HEIGHT);
      addLabel(ui, label);
      new UIButton.Action(PADDING + LABEL_WIDTH, 0, CONTROL_WIDTH, HEIGHT) {
        @Override
        public void onClick() {
          onActive.run();
        }
      }
      .setLabel(buttonLabel)
      .addToContainer(this);
    }

    private void addLabel(LXStudio.UI ui, String label) {
      new UILabel(PADDING, 0, LABEL_WIDTH, HEIGHT)
      .setLabel(label)
      .setTextAlignment(VGraphics.Align.LEFT, VGraphics.Align.MIDDLE)
      .setFont(ui.theme.getControlFont())
      .addToContainer(this);
    }

  }

  public UIPreferences(LXStudio.UI ui, final LXStudio lx) {
    // The width of 224 fixes the content width that every Preference row copies.
    super(0, 0, 224, 0);
    setBackgroundColor(ui.theme.deviceBackgroundColor);
    setBorderColor(ui.theme.contextBorderColor);
    setBorderRounding(4);
    setLayout(Layout.VERTICAL, PADDING);
    setPadding(0, PADDING, PADDING, PADDING);

    final float x = PADDING;
    // The content width with PADDING taken off each side, used for full-width labels.
    final float w = getContentWidth() - PADDING*2;

    new UILabel(x, 0, w, 16, "PREFERENCES").addToContainer(this);

    // The box edits this copy rather than the zoom preference itself, so dragging does not rescale
    // the UI at every step. The upper bound is getMaxValue() + 1, which keeps the preference's own
    // maximum selectable under an exclusive upper bound.
    final DiscreteParameter zoomControl = new DiscreteParameter("Zoom", lx.preferences.uiZoom.getValuei(), lx.preferences.uiZoom.getMinValue(), lx.preferences.uiZoom.getMaxValue() + 1)
      .setDescription(lx.preferences.uiZoom.getDescription())
      .setWrappable(false)
      .setUnits(lx.preferences.uiZoom.getUnits());
    // Passing true runs the listener at once, so the copy starts at the current zoom. Later
    // changes made elsewhere also flow back into the box.
    addListener(lx.preferences.uiZoom, p -> zoomControl.setValue(lx.preferences.uiZoom.getValuei()), true);
    new Preference(ui, "Zoom UI", new UIIntegerBox(0, 0, 50, 16) {
      @Override
      protected void onMouseReleased(MouseEvent mouseEvent, float mx, float my) {
        super.onMouseReleased(mouseEvent, mx, my);
        updateZoom(mouseEvent);
      }

      @Override
      protected void onKeyReleased(KeyEvent keyEvent, char keyChar, int keyCode) {
        super.onKeyReleased(keyEvent, keyChar, keyCode);
        updateZoom(keyEvent);
      }

      // The zoom is applied only when the values differ, so a release with no change does nothing.
      // Showing again re-centers the panel under the new zoom, and focus(event) gives the box
      // focus again.
      private void updateZoom(Event event) {
        if (lx.preferences.uiZoom.getValuei() != zoomControl.getValuei()) {
          lx.preferences.uiZoom.setValue(zoomControl.getValuei());
          UIPreferences.this.show(ui);
          focus(event);
        }
      }
    }
    .setParameter(zoomControl)
    .setUseCommandEngine(false))
    .addToContainer(this);

    // DEFAULT stays in place when the stored string names no theme, because valueOf throws and the
    // exception is swallowed.
    UITheme.Theme initialTheme = UITheme.Theme.DEFAULT;
    try {
      initialTheme = UITheme.Theme.valueOf(lx.preferences.uiTheme.getString());
    } catch (Exception ignored) {}
    EnumParameter<UITheme.Theme> theme = new EnumParameter<>("Theme", initialTheme).setDescription("Which UI theme to use");
    // The enum's name() is written back, which is the same form valueOf reads at the next start.
    addListener(theme, p -> lx.preferences.uiTheme.setValue(theme.getEnum().name()));

    addChildren(
      new Preference(ui, "Theme", new UIButton(50, theme).setUseCommandEngine(false)),
      new Preference(ui, "Show Help Bar", lx.preferences.showHelpBar),
      new Preference(ui, "Focus Channel on Cue", lx.preferences.focusChannelOnCue),
      new Preference(ui, "Auto-Focus Active Pattern", lx.preferences.focusActivePattern),
      new Preference(ui, "Send Cue to Live Output", lx.preferences.sendCueToOutput),
      new Preference(ui, "Enable Project Scheduler", lx.preferences.schedulerEnabled)
    );

    // The log file row is added only when a log file exists.
    final File logFile = LX.getLogFile();
    if (logFile != null) {
      new Preference(
        ui,
        "Chromatik Log File",
        new TriggerParameter(
          "Open",
          () -> Chromatik.openDesktop(logFile.getAbsolutePath())
        )
      ).addToContainer(this);
    }

    // These are final so the license listener below can update them.
    final UILabel ownerLabel, typeLabel;
    final UIButton action;
    addChildren(
      new UILabel(x, 0, w, 16, "LICENSE"),
      new UI2dContainer(0, 0, w, 32).addChildren(
        ownerLabel = new UILabel.Control(ui, x, 0, w, 12, ""),
        typeLabel = new UILabel.Control(ui, x, 16, 150, 12, ""),
        action = new UIButton.Action(x+w-60, 14, 60, 16, "Authorize") {
          @Override
          protected void onClick() {
            ui.showAuthorizeDialog();
          }
        }
      )
    );

    // Passing true fills the labels immediately. Each text depends only on whether the current
    // license is authorized.
    License.changed.addListener(p -> {
      License license = License.get();
      ownerLabel.setLabel(license.isAuthorized() ? license.getLicenseOwner() : "No License Found");
      typeLabel.setLabel(license.isAuthorized() ? license.getLicenseType() : "Register Chromatik");
      action.setLabel(license.isAuthorized() ? "Update" : "Authorize");
    }, true);
  }

  public void show(UI ui) {
    // The panel is centered horizontally with its top at one tenth of the UI height. For example,
    // with a UI width of 1000 the x position is 500 - 112 = 388.
    setPosition(ui.getWidth() / 2f - this.width / 2f, ui.getHeight() / 10f);
    ui.showContextOverlay(this);
  }
}
