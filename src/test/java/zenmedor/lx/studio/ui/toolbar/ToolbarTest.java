/*
 * Checks the toolbar: the authorize dialog's retry flow against a refusing licence server, the
 * engine toolbar's buttons and frame-rate boxes, and the credits button. The authorize dialog is a
 * single overlay instance reached both from the toolbar and from preferences. Its submit button is
 * enabled only for a full-length code. Its result arrives asynchronously, so the test polls the
 * button label until the wait text goes away.
 */
package zenmedor.lx.studio.ui.toolbar;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import zenmedor.glx.event.KeyEvent;
import zenmedor.glx.ui.UI2dComponent;
import zenmedor.glx.ui.component.UIButton;
import zenmedor.glx.ui.component.UIDoubleBox;
import zenmedor.glx.ui.component.UILabel;
import zenmedor.glx.ui.component.UITextBox;
import zenmedor.lx.studio.StudioTestBase;
import zenmedor.lx.studio.ui.UIPreferences;

public class ToolbarTest extends StudioTestBase {

  private void enter() {
    key(KeyEvent.VK_ENTER, '\n', 0);
  }

  @Test
  public void authorizeDialogReportsRefusalsThenSupportAfterThree() throws Exception {
    // Every licence request is refused with this message, and the base class counts the requests
    // in licenseRequests.
    refusingLicenseServer("Code not recognised.");
    click(button(find(UIAuthorize.class), "Authorize"));
    UI2dComponent dialog = this.ui.getContextOverlay();
    this.ui.hideContextOverlay();
    this.ui.showPreferences();
    // Preferences' Authorize button opens the same dialog instance as the toolbar's.
    click(button(this.ui.getContextOverlay(), "Authorize"));
    assertSame(dialog, this.ui.getContextOverlay());

    UITextBox code = findAll(dialog, UITextBox.class).get(0);
    UILabel label = findAll(dialog, UILabel.class).get(0);
    UIButton submit = button(dialog, "Submit");
    for (int attempt = 1; attempt <= 3; ++attempt) {
      click(code);
      // An 11-character code keeps submit disabled after Enter, and the 12th character enables it.
      type("abcdefghijk");
      enter();
      assertFalse(submit.isEnabled());
      type("l");
      enter();
      assertTrue(submit.isEnabled());
      click(submit);
      // Waits up to 500 polls of 10 ms, about 5 s, for the asynchronous reply to replace the wait
      // label.
      for (int i = 0; i < 500 && submit.getLabel().equals("Please wait..."); ++i) {
        Thread.sleep(10);
      }
      // The first two refusals show the server's text and Try Again. The third switches to the
      // support fallback asserted below.
      if (attempt < 3) {
        assertEquals("Code not recognised.", label.getLabel());
        assertEquals("Try Again", submit.getLabel());
      }
    }
    assertEquals(3, this.licenseRequests.get());
    assertEquals("Sorry, this just isn't working!", label.getLabel());
    assertEquals("help@support.example", submit.getLabel());
    assertFalse(code.isVisible());
    assertTrue(findAll(dialog, UILabel.class).stream()
      .anyMatch(l -> l.getLabel().equals("Please send us an email.") && l.getContainer().isVisible()));
  }

  @Test
  public void engineToolbarControls() {
    UIEngine engine = find(UIEngine.class);
    List<UIButton> buttons = findAll(engine, UIButton.class);
    click(buttons.get(1));
    assertTrue(this.lx.engine.midi.computerKeyboardEnabled.isOn());
    // The second button turns on the computer keyboard, and the third turns on performance mode
    // and relabels itself Perform.
    click(buttons.get(2));
    assertTrue(this.lx.engine.performanceMode.isOn());
    assertEquals("Perform", buttons.get(2).getLabel());

    UIDoubleBox fps = findAll(engine, UIDoubleBox.class).get(0), meter = findAll(engine, UIDoubleBox.class).get(1);
    assertSame(this.lx.engine.framesPerSecond, fps.getParameter());
    // The frame-rate box is editable only while the engine is multithreaded.
    assertFalse(fps.isEnabled());
    this.lx.engine.isMultithreaded.setValue(true);
    assertTrue(fps.isEnabled());
    // Each click on the second box toggles it between CPU Load and Actual Framerate, and stores
    // the choice in showCpuLoad.
    click(meter);
    assertTrue(this.lx.preferences.showCpuLoad.isOn());
    assertEquals("CPU Load", meter.getParameter().getLabel());
    click(meter);
    assertEquals("Actual Framerate", meter.getParameter().getLabel());

    click(buttons.get(0));
    assertTrue(this.ui.getContextOverlay() instanceof UIPreferences);
  }

  @Test
  public void creditsButtonShowsCredits() {
    click(button(find(UIToolbar.class), "Credits"));
    assertTrue(this.ui.getContextOverlay() instanceof UICredits);
  }

}
