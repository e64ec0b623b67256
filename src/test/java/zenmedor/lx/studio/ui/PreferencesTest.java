/*
 * Checks the preferences overlay and the restrictions bar by driving the UI and reading back the
 * stored preferences. The preferences overlay opens both from Ctrl-comma and from the engine
 * toolbar's first button, and its controls write straight into lx.preferences. The restrictions
 * bar's message is captured by drawing it into a VGraphics subclass that only records text.
 */
package zenmedor.lx.studio.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.util.List;

import org.junit.jupiter.api.Test;

import zenmedor.glx.event.KeyEvent;
import zenmedor.glx.ui.component.UIButton;
import zenmedor.glx.ui.component.UIIntegerBox;
import zenmedor.glx.ui.component.UILabel;
import zenmedor.glx.ui.vg.VGraphics;
import zenmedor.lx.structure.GridFixture;
import zenmedor.lx.studio.StudioTestBase;
import zenmedor.lx.studio.ui.toolbar.UIEngine;

public class PreferencesTest extends StudioTestBase {

  @Test
  public void preferencesOpenAndApply() {
    key(',', ',', CONTROL);
    UIPreferences prefs = (UIPreferences) this.ui.getContextOverlay();
    assertNotNull(prefs);
    this.ui.hideContextOverlay();
    // The toolbar opens the same overlay instance that the shortcut opened.
    click(findAll(find(UIEngine.class), UIButton.class).get(0));
    assertSame(prefs, this.ui.getContextOverlay());

    UIIntegerBox zoom = findAll(prefs, UIIntegerBox.class).get(0);
    click(zoom);
    // While Down is held, the box shows 99 but the zoom preference stays at 100. The value is
    // committed only on the key release.
    this.ui.dispatch(new KeyEvent(KeyEvent.Action.PRESS, KeyEvent.VK_DOWN, '\0', 0));
    assertEquals(99, zoom.getValue());
    assertEquals(100, this.lx.preferences.uiZoom.getValuei());
    this.ui.dispatch(new KeyEvent(KeyEvent.Action.RELEASE, KeyEvent.VK_DOWN, '\0', 0));
    assertEquals(99, this.lx.preferences.uiZoom.getValuei());

    List<UIButton> buttons = findAll(prefs, UIButton.class);
    // The first button sets the theme to LIGHT, and the second turns the help bar off.
    click(buttons.get(0));
    assertEquals("LIGHT", this.lx.preferences.uiTheme.getString());
    click(buttons.get(1));
    assertFalse(this.lx.preferences.showHelpBar.isOn());

    List<String> labels = findAll(prefs, UILabel.class).stream().map(UILabel::getLabel).toList();
    assertTrue(labels.containsAll(List.of("Chromatik Log File", "No License Found", "Register Chromatik")));
    assertNotNull(button(prefs, "Open"));
    assertNotNull(button(prefs, "Authorize"));
  }

  /** The message the bar draws. */
  private String message(UIRestrictions bar) {
    StringBuilder text = new StringBuilder();
    // The bar draws into a 1x1 image, so nothing visible matters. Overriding text() joins every
    // drawn string in draw order.
    bar.onDraw(this.ui, new VGraphics(new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics()) {
      @Override
      public VGraphics text(float x, float y, String s) {
        text.append(s);
        return this;
      }
    });
    return text.toString();
  }

  @Test
  public void restrictionsBarShowsTermsThenPointLimits() {
    UIRestrictions bar = find(UIRestrictions.class);
    assertTrue(bar.isVisible());
    assertEquals("To get started, read and accept the terms \u2192", message(bar));
    // Accepting the terms stores eulaAccepted and hides the bar while no fixture exists.
    click(button(bar, "I Accept"));
    assertTrue(this.lx.preferences.eulaAccepted.isOn());
    assertFalse(bar.isVisible());

    GridFixture grid = new GridFixture(this.lx);
    // Adding any fixture brings the bar back with the network-output notice.
    this.lx.structure.addFixture(grid, 0);
    assertTrue(bar.isVisible());
    assertEquals("Network output is disabled. Register a free license to enable.", message(bar));
    // 10000 rows pushes the grid past the 20,000-point limit, so the message also names rendering,
    // and the accept button stays hidden.
    grid.numRows.setValue(10000);
    assertEquals("Rendering and network output are disabled. Register for more than 20,000 points.", message(bar));
    assertFalse(button(bar, "I Accept").isVisible());
    // Once its only fixture is deactivated, the bar hides again.
    grid.deactivate.setValue(true);
    assertFalse(bar.isVisible());
  }

}
