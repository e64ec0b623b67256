/*
 * Fills an engine toolbar section with controls bound to engine parameters: a preferences button,
 * computer-keyboard and performance-mode toggles, a framerate box and a read-only meter. The meter
 * displays one of two local parameters, actual framerate or CPU load, chosen by the showCpuLoad
 * preference. A loop timer refreshes both values and the meter's progress color from the engine.
 */
package zenmedor.lx.studio.ui.toolbar;

import zenmedor.glx.event.KeyEvent;
import zenmedor.glx.event.MouseEvent;
import zenmedor.glx.ui.UITimerTask;
import zenmedor.glx.ui.component.UIButton;
import zenmedor.glx.ui.component.UIDoubleBox;
import zenmedor.glx.ui.component.UIInputBox;
import zenmedor.lx.LXEngine;
import zenmedor.lx.parameter.BoundedParameter;
import zenmedor.lx.parameter.LXParameter;
import zenmedor.lx.studio.LXStudio;
import zenmedor.lx.utils.LXUtils;

public class UIEngine extends UIToolbarSection {

  public UIEngine(final LXStudio.UI ui, final LXEngine engine) {
    super(ui, 0);

    // Preferences
    new UIButton(0, 2, 18, 18) {
      @Override
      public void onToggle(boolean on) {
        // The button is momentary, so only the on edge of each press opens the preferences.
        if (on) {
          ui.showPreferences();
        }
      }
    }
    .setIcon(ui.theme.iconPreferences)
    .setIconColor(ui.theme.iconInactiveColor)
    .setMomentary(true)
    .setActiveColor(ui.theme.controlBackgroundColor)
    .setDescription("Show the preferences pane")
    .addToContainer(this);

    // Computer keyboard
    new UIButton(0, 2, 18, 18)
      .setParameter(engine.midi.computerKeyboardEnabled)
      .setIcon(ui.theme.iconKeyboard)
      .setIconColor(0xff888888)
      .setActiveColor(ui.theme.controlBackgroundColor)
      .addToContainer(this);

    // Performance Mode
    new UIButton(0, 2, 48, 18)
      .setParameter(engine.performanceMode)
      .setInactiveLabel("Design")
      .setActiveLabel("Perform")
      .setActiveColor(ui.theme.controlBackgroundColor)
      .addToContainer(this);

    // Framerate control
    UIDoubleBox fps = (UIDoubleBox) new UIDoubleBox(0, 2, 36, 18)
      .setNormalizedMouseEditing(false)
      .setParameter(engine.framesPerSecond)
      .setEnabled(engine.isMultithreaded.isOn())
      .addToContainer(this);

    // The box's enabled state was set once from the value at construction, so this listener keeps
    // it in step when multithreading changes.
    addListener(engine.isMultithreaded, (p) -> {
      fps.setEnabled(engine.isMultithreaded.isOn());
    });

    // Current fps/cpu load
    final BoundedParameter actualFramerate =
      new BoundedParameter("Actual Framerate", 0, 0, 1000)
      .setDescription("Real framerate achieved by the engine")
      .setFormatter(new LXParameter.Formatter() {
        @Override
        public String format(double value) {
          // Rounds to a whole number, e.g. 59.6 becomes "60 fps".
          return Math.round(value) + " fps";
        }
      });

    final BoundedParameter cpuLoad =
      new BoundedParameter("CPU Load", 0, 0, 100)
      .setDescription("Approximate level of load on the CPU")
      .setUnits(LXParameter.Units.PERCENT);

    // Not editable; a click, space or enter flips the showCpuLoad preference and swaps the
    // displayed parameter, and the same preference picks the initial parameter below.
    final UIDoubleBox performanceMeter = (UIDoubleBox) new UIDoubleBox(0, 2, 48, 18) {
      @Override
      public void onMousePressed(MouseEvent mouseEvent, float mx, float my) {
        mouseEvent.consume();
        ui.lx.preferences.showCpuLoad.toggle();
        setParameter(ui.lx.preferences.showCpuLoad.isOn() ? cpuLoad : actualFramerate);
      }

      @Override
      public void onKeyPressed(KeyEvent keyEvent, char keyChar, int keyCode) {
        if (keyCode == KeyEvent.VK_SPACE || keyEvent.isEnter()) {
          keyEvent.consume();
          ui.lx.preferences.showCpuLoad.toggle();
          setParameter(ui.lx.preferences.showCpuLoad.isOn() ? cpuLoad : actualFramerate);
        }
      }
    }
      .setParameter(ui.lx.preferences.showCpuLoad.isOn() ? cpuLoad : actualFramerate)
      .setEditable(false)
      .setProgressIndicator(new UIInputBox.ProgressIndicator() {
        @Override
        public boolean hasProgress() {
          return true;
        }
        @Override
        public double getProgress() {
          // The bar always shows CPU load, whichever parameter is displayed, clamped to 0..1.
          return LXUtils.constrain(engine.getCpuLoad(), 0, 1);
        }
      })
      .setProgressColor(ui.theme.controlTextColor)
      .addToContainer(this);

    // Timer loop for performance updating
    addLoopTask(new UITimerTask(500) {
      @Override
      protected void run() {
        // Runs with period 500, copying the engine's framerate and load into the displayed
        // parameters and scaling load from a fraction to percent, e.g. 0.37 gives 37.
        actualFramerate.setValue(engine.getActualFrameRate());
        cpuLoad.setValue(100 * engine.getCpuLoad());
        // Above half load, e.g. 0.6, the bar uses the attention color; 0.5 and below use the
        // primary color.
        performanceMeter.setProgressColor
          ((engine.getCpuLoad() > .5) ? ui.theme.attentionColor : ui.theme.primaryColor);
      }
    });
  }
}
