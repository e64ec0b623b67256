/*
 * Shows an "Authorize" toolbar button while the license is not authorized, and on click opens a
 * dialog overlay where a code is typed and sent to License.register. The inner dialog and the
 * outer section share attemptsRemaining: each failed response spends one attempt, and once none
 * remain the dialog swaps its text box for a support message and its submit and reset stop doing
 * anything. A successful response hides the whole toolbar section.
 */
package zenmedor.lx.studio.ui.toolbar;

import zenmedor.glx.event.Event;
import zenmedor.glx.ui.UI2dContainer;
import zenmedor.glx.ui.UIFocus;
import zenmedor.glx.ui.component.UIButton;
import zenmedor.glx.ui.component.UILabel;
import zenmedor.glx.ui.component.UITextBox;
import zenmedor.glx.ui.vg.VGraphics;
import zenmedor.lx.studio.LXStudio;
import zenmedor.lx.studio.License;

public class UIAuthorize extends UIToolbarSection {

  /**
   * Fixed at 220 wide; its height comes from the vertical layout stacking the label, text box,
   * hidden support message and button with 8 spacing.
   */
  private class AuthorizeDialog extends UI2dContainer implements UIFocus {

    private static final int PADDING = 8;

    private final UILabel label;
    private final UI2dContainer sorry;
    private final UITextBox code;
    private final UIButton submit;

    AuthorizeDialog(LXStudio.UI ui) {
      super(0, 0, 220, 0);
      setBackgroundColor(ui.theme.deviceBackgroundColor);
      setLayout(Layout.VERTICAL);
      setChildSpacing(PADDING);
      setPadding(PADDING);
      setBorderColor(ui.theme.contextBorderColor);
      setBorderRounding(8);
      setFocusCorners(false);

      this.label = (UILabel) new UILabel(4, 0, getWidth(), 12, "Enter Authorization Code")
        .setPadding(2)
        .setTextAlignment(VGraphics.Align.CENTER, VGraphics.Align.MIDDLE)
        .addToContainer(this);

      // The edit handler reads the submit field, which is assigned further down this constructor,
      // so it depends on editing not finishing during construction. Submit is enabled only for
      // exactly 12 letters with attempts left, so an 11-letter entry keeps it disabled.
      this.code = (UITextBox) new UITextBox(PADDING, 0, this.getContentWidth() - 2*PADDING, 20) {
        @Override
        protected void onEditFinished() {
          submit.setEnabled(
            (attemptsRemaining > 0) &&
            (getValue().length() == 12)
          );
        }
      }
      .setValidCharacters("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ")
      .setMargin(4, 0, 2, 0)
      .addToContainer(this);

      // Built up front but hidden, and shown only in place of the text box once attempts run out.
      this.sorry = UI2dContainer.newVerticalContainer(getWidth(), 0,
        new UILabel(0, 0, getWidth(), 12, "Please send us an email.")
        .setTextAlignment(VGraphics.Align.CENTER, VGraphics.Align.TOP)
        .setFont(ui.theme.getControlFont()),
        new UILabel(0, 0, getWidth(), 12, "We will figure this out.")
        .setTextAlignment(VGraphics.Align.CENTER, VGraphics.Align.TOP)
        .setFont(ui.theme.getControlFont())
      );
      this.sorry.setVisible(false);
      this.sorry.addToContainer(this);

      this.submit = new UIButton.Action(PADDING, 0, this.getContentWidth() - PADDING*2, 16, "Submit") {
        @Override
        public void onClick() {
          AuthorizeDialog.this.submit();
        }
      };
      this.submit.setFocusCorners(false);
      this.submit.setEnabled(false);
      this.submit.addToContainer(this);
    }

    /**
     * Locks the controls while the asynchronous register call runs, then updates them from the
     * response.
     */
    private void submit() {
      if (attemptsRemaining <= 0) {
        return;
      }
      this.label.setLabel("Validating...");
      this.submit.setEnabled(false);
      this.submit.setLabel("Please wait...");
      this.code.setEnabled(false).setEditable(false);
      License.register(this.code.getValue(), response -> {
        this.code.setEnabled(true).setEditable(true);
        if (response.success) {
          this.label.setLabel("Authorization successful.");
          this.submit.setLabel("Thank you!");
          UIAuthorize.this.setVisible(false);
        } else {
          if (response.message != null) {
            this.label.setLabel(response.message);
          } else {
            this.label.setLabel("Sorry, an error occurred.");
          }
          // The decrement comes before the check, so starting from 3 the third failure reaches
          // zero and takes the support path, while the first two fall through to reset.
          if (--attemptsRemaining == 0) {
            // Out of attempts, point the user to support instead
            this.label.setLabel("Sorry, this just isn't working!");
            this.code.setVisible(false);
            this.sorry.setVisible(true);
            this.submit.setLabel("help@support.example");
          } else {
            // Passing false clears the code and disables the button but keeps the error message in
            // the label.
            reset(false);
            this.submit.setLabel("Try Again");
          }
        }
      });
    }

    /**
     * Does nothing once attempts are exhausted, so reopening the dialog keeps the support message
     * instead of a fresh prompt.
     */
    private void reset(boolean resetText) {
      if (attemptsRemaining <= 0) {
        return;
      }
      if (resetText) {
        this.label.setLabel("Enter Authorization Code");
        this.submit.setLabel("Submit");
      }
      this.code.setValue("");
      this.submit.setEnabled(false);
    }
  }

  /**
   * Starts at 3 and is never restored, so the limit holds for the life of this section.
   */
  private int attemptsRemaining = 3;
  private final LXStudio.UI ui;
  private final AuthorizeDialog authorizeDialog;

  public UIAuthorize(LXStudio.UI ui) {
    super(ui, 0);
    setBackground(false);
    this.ui = ui;
    this.authorizeDialog = new AuthorizeDialog(ui);
    new UIButton.Action(0, 2, 64, 18, "Authorize") {
      @Override
      public void onClick() {
        showDialog();
      }
    }
      .setActiveColor(ui.theme.attentionColor)
      .setInactiveColor(ui.theme.attentionColor)
      .addToContainer(this);

    // No need to show authorization nudger if it's all good
    setVisible(!License.get().isAuthorized());
  }

  @Override
  public void dispose() {
    // Removes the dialog from the overlay before disposing it, since it may still be showing.
    this.ui.clearContextOverlay(this.authorizeDialog);
    this.authorizeDialog.dispose();
    super.dispose();
  }

  public void showDialog() {
    this.authorizeDialog.reset(true);
    // Centers horizontally at a fixed 72 from the top: a 1000-wide UI gives x = (1000 - 220) * 0.5
    // = 390.
    this.authorizeDialog.setPosition((this.ui.getWidth() - this.authorizeDialog.getWidth()) * .5f, 72);
    this.ui.showContextOverlay(this.authorizeDialog);
    // Focus is given after the overlay is shown, so typing goes straight into the code box.
    this.authorizeDialog.code.focus(Event.NONE);
  }

}
