/*
 * Draws a banner strip between the left pane and the right or performance pane that explains why
 * output is limited. update picks one message in priority order: terms not yet accepted, then the
 * engine restricted, then only output restricted. When none applies it hides the strip. The terms
 * buttons exist only if the terms were unaccepted at construction. Listeners on the three
 * parameters drive update, and the last registration runs it once immediately.
 */
package zenmedor.lx.studio.ui;

import zenmedor.glx.GLX;
import zenmedor.glx.ui.UI;
import zenmedor.glx.ui.UI2dComponent;
import zenmedor.glx.ui.UI2dContext;
import zenmedor.glx.ui.component.UIButton;
import zenmedor.glx.ui.vg.VGraphics;
import zenmedor.lx.LX;
import zenmedor.lx.parameter.LXParameter;
import zenmedor.lx.studio.Chromatik;
import zenmedor.lx.studio.License;
import zenmedor.lx.studio.ui.performance.UIPerformancePane;
import zenmedor.lx.utils.LXUtils;

public class UIRestrictions extends UI2dContext {

  private static final int HEIGHT = 26;

  private final LX lx;

  /**
   * Starts empty, so onDraw draws no text until update sets a message.
   */
  private String message = "";

  /**
   * These stay null when the terms were already accepted at construction, which is why later code
   * checks for null.
   */
  private UI2dComponent readTerms;
  private UI2dComponent acceptTerms;

  public UIRestrictions(UI ui) {
    super(ui, UILeftPane.WIDTH, 36, computeWidth(ui.lx), HEIGHT);
    setBackgroundColor(ui.theme.restrictionsColor);
    this.lx = ui.lx;

    if (!lx.preferences.eulaAccepted.isOn()) {
      lx.preferences.eulaAccepted.addListener(this::update);
      this.addChildren(
        readTerms = new UIButton.Action(width - 150, 4, 78, 18, "Read Terms") {
          @Override
          protected void onClick() {
            Chromatik.openDesktop("https://terms.example/license");
          }
        }.setBorderColor(ui.theme.controlDisabledFillColor),
        acceptTerms = new UIButton.Action(width - 68, 4, 64, 18, "I Accept") {
          @Override
          protected void onClick() {
            UIRestrictions.this.lx.preferences.eulaAccepted.setValue(true);
          }
        }.setBackgroundColor(ui.theme.attentionColor)
      );
    }

    lx.engine.restricted.addListener(this::update);
    // Passing true runs update once now, giving the banner its initial state.
    lx.engine.output.restricted.addListener(this::update, true);
  }

  @Override
  protected void onReflow() {
    if (!lx.preferences.eulaAccepted.isOn()) {
      // Right-aligns the buttons. For example, with a width of 800 acceptTerms sits at 800 - 64 -
      // 4 = 732 and readTerms at 800 - 78 - 64 - 8 = 650, leaving a 4-pixel gap between them.
      this.readTerms.setX(this.width - this.readTerms.getWidth() - this.acceptTerms.getWidth() - 8);
      this.acceptTerms.setX(this.width - this.acceptTerms.getWidth() - 4);
    } else if (this.readTerms != null) {
      this.readTerms.setVisible(false);
      this.acceptTerms.setVisible(false);
    }
  }

  @Override
  protected void onResize() {
    // The buttons are repositioned for the new width before the base class handles the resize.
    onReflow();
    super.onResize();
  }

  private void update(LXParameter p) {
    if (!lx.preferences.eulaAccepted.isOn()) {
      setMessage("To get started, read and accept the terms \u2192");
      setVisible(true);
    } else {
      if (this.readTerms != null) {
        this.readTerms.setVisible(false);
        this.acceptTerms.setVisible(false);
      }
      // A restricted engine outranks an output-only restriction, so only one message shows at a
      // time.
      if (lx.engine.restricted.isOn()) {
        String message = "Rendering and network output are disabled.";
        // Only the verb differs: an authorized license is told to upgrade, and an unauthorized one
        // is told to register.
        if(License.get().isAuthorized())
          message += " Upgrade for more than " + String.format("%,d", lx.permissions.getMaxRenderPoints()) + " points.";
        else
          message += " Register for more than " + String.format("%,d", lx.permissions.getMaxRenderPoints()) + " points.";
        setMessage(message);
        setVisible(true);
      } else {
        if (lx.engine.output.restricted.isOn()) {
          int max = lx.permissions.getMaxOutputPoints();
          // A maximum of zero means the license allows no output points at all, so a registration
          // prompt is shown instead of a count.
          if (max == 0) {
            setMessage("Network output is disabled. Register a free license to enable.");
          } else {
            setMessage("Network output is disabled. Your license only allows " + String.format("%,d", max) + " points.");
          }
          setVisible(true);
        } else {
          setVisible(false);
        }
      }
    }
  }

  private void setMessage(String message) {
    // A redraw happens only when the text actually changes, so repeated listener calls with the
    // same state cost nothing.
    if (!this.message.equals(message)) {
      this.message = message;
      redraw();
    }
  }

  @Override
  protected void onDraw(UI ui, VGraphics vg) {
    super.onDraw(ui, vg);
    String msg = this.message;
    if (!LXUtils.isEmpty(msg)) {
      vg.fillColor(ui.theme.attentionColor);
      vg.fontFace(ui.theme.getControlFont());
      vg.beginPath();
      vg.textAlign(VGraphics.Align.CENTER, VGraphics.Align.TOP);
      // The text is centered horizontally and top-aligned at y = 9 within the 26-pixel strip.
      vg.text(this.width * .5f, 9, msg);
      vg.fill();
    }
  }


  public static float computeWidth(GLX lx) {
    // The strip fills the UI width minus the left pane and minus whichever right pane the current
    // mode shows: the performance pane in performance mode, otherwise the normal right pane.
    return lx.getUIWidth() - UILeftPane.WIDTH - (lx.engine.performanceMode.isOn() ? UIPerformancePane.WIDTH : UIRightPane.WIDTH);
  }
}
