/*
 * Builds the top toolbar as a horizontal row of sections: the engine controls, the authorization
 * section (also kept in a public field) and an about section whose Credits button opens a credits
 * overlay.
 */
package zenmedor.lx.studio.ui.toolbar;

import zenmedor.glx.ui.UI2dContainer;
import zenmedor.glx.ui.component.UIButton;
import zenmedor.lx.studio.LXStudio;

/**
 * The row of toolbar sections in the 36 high strip at the top of the window.
 */
public class UIToolbar extends UI2dContainer {

  public final UIAuthorize authorize;

  public UIToolbar(LXStudio.UI ui, LXStudio lx) {
    // Leaves a margin of 8 at the left and right and sits 7 from the top, so a 1280 wide window
    // gives a row 1264 wide.
    super(8, 7, ui.getWidth() - 16, UIToolbarSection.HEIGHT);
    setLayout(Layout.HORIZONTAL, 8);

    new UIEngine(ui, lx.engine).addToContainer(this);
    this.authorize = new UIAuthorize(ui);
    this.authorize.addToContainer(this);

    final UICredits credits = new UICredits(ui);
    UIToolbarSection about = new UIToolbarSection(ui, 0);
    new UIButton.Action(0, 2, 48, 18, "Credits") {
      @Override
      public void onClick() {
        // Centres the overlay across the window just below the 36 high strip; for example, a 400
        // wide overlay in a 1280 window lands at x 440.
        credits.setPosition((ui.getWidth() - credits.getWidth()) * .5f, 36);
        ui.showContextOverlay(credits);
      }
    }
    .setDescription("Show the credits")
    .addToContainer(about);
    about.addToContainer(this);
  }

}
