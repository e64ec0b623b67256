/*
 * Builds the collapsible CAMERA panel of a preview window. It shows one numbered, momentary button
 * per entry in context.cue: clicking a button selects that camera position, and pressing delete
 * while it has focus clears it. Each button's inactive color shows whether its cue is active and
 * whether it is the focused camera, and listeners keep these colors in sync. Below the buttons are
 * controls bound to the context's animation, projection, perspective and point-cloud parameters.
 * The perspective box is enabled only while the projection mode is PERSPECTIVE.
 */
package zenmedor.lx.studio.ui.global;

import zenmedor.glx.event.KeyEvent;
import zenmedor.glx.ui.UI;
import zenmedor.glx.ui.UI2dComponent;
import zenmedor.glx.ui.UI2dContainer;
import zenmedor.glx.ui.UI3dContext;
import zenmedor.glx.ui.component.UIButton;
import zenmedor.glx.ui.component.UICollapsibleSection;
import zenmedor.glx.ui.component.UIDoubleBox;
import zenmedor.glx.ui.component.UIDropMenu;
import zenmedor.glx.ui.component.UIIntegerBox;
import zenmedor.glx.ui.vg.VGraphics;
import zenmedor.lx.studio.ui.preview.UIPreviewWindow;

public class UICamera extends UICollapsibleSection {

  /**
   * Fixed section height passed to the superclass constructor, so the section does not size itself
   * to its children.
   */
  private static final int HEIGHT = 140;
  private static final int CUE_BUTTON_WIDTH = 27;

  public UICamera(UI ui, UIPreviewWindow context, float x, float y, float w) {
    super(ui, x, y, w, HEIGHT);
    setTitle("CAMERA");
    setLayout(UI2dContainer.Layout.VERTICAL, 4);

    UI2dContainer cameraButtons = UI2dContainer.newHorizontalContainer(16, 2)
    .setArrowKeyFocus(ArrowKeyFocus.HORIZONTAL);

    // Kept as an array so the listeners below can repaint any button by its cue index after
    // construction.
    UIButton[] button = new UIButton[context.cue.length];
    for (int i = 0; i < context.cue.length; ++i) {
      // Effectively final copy of the loop index, needed because the anonymous button and the
      // lambda capture it.
      final int index = i;
      button[i] = (UIButton)
      new UIButton(CUE_BUTTON_WIDTH, 16) {
        public void onToggle(boolean on) {
          // Only the on transition selects the camera, so one click calls setCamera just once.
          if (on) {
            context.setCamera(index);
          }
        }

        @Override
        protected void onKeyPressed(KeyEvent keyEvent, char keyChar, int keyCode) {
          super.onKeyPressed(keyEvent, keyChar, keyCode);
          if (keyEvent.isDelete()) {
            context.clearCamera(index);
          }
        }
      }
      .setInactiveColor(context.cue[i].active.isOn() ?
        ((index == context.focusCamera.getValuei()) ? ui.theme.primaryColor : ui.theme.secondaryColor) :
        ui.theme.controlBackgroundColor
      )
      .setMomentary(true)
      .setLabel(String.valueOf(i+1))
      .setDescription("Click to select or update this camera position")
      .setTextAlignment(VGraphics.Align.CENTER, VGraphics.Align.MIDDLE)
      .addToContainer(cameraButtons);

      // A change to one cue's active flag can only change that cue's color, so only its own button
      // is repainted.
      addListener(context.cue[i].active, p -> {
        button[index].setInactiveColor(context.cue[index].active.isOn() ?
          ((index == context.focusCamera.getValuei()) ? ui.theme.primaryColor : ui.theme.secondaryColor) :
          ui.theme.controlBackgroundColor
        );
      });
    }

    // A focus change affects two buttons, the old and the new focus, so every button is
    // recomputed. Example: cues 0 and 2 are active and the focus moves from 2 to 0, so button 0
    // turns primary, button 2 turns secondary, and inactive cues keep the background color.
    addListener(context.focusCamera, p -> {
      for (int i = 0; i < button.length; ++i) {
        button[i].setInactiveColor(context.cue[i].active.isOn() ?
          ((i == context.focusCamera.getValuei()) ? ui.theme.primaryColor : ui.theme.secondaryColor) :
          ui.theme.controlBackgroundColor
        );
      }
    });

    // Declared outside addChildren so the projection listener can reach the box that is assigned
    // inline.
    UIDoubleBox perspective;

    addChildren(
      cameraButtons,

      newHorizontalContainer(16, 2,
        new UIButton(16, 16, context.animation).setIcon(ui.theme.iconPatternTransition),
        new UIDoubleBox(getContentWidth() - 18, 16, context.animationTime)
        .setProgressIndicator(context.animationProgress)
      ),

      new UI2dComponent(0, 0, getContentWidth(), 1) { }
      .setBorderColor(ui.theme.controlBorderColor),

      newHorizontalContainer(16, 4,
        new UIDropMenu(108, 16, context.projection),
        perspective = new UIDoubleBox(60, 16, context.perspective)
      ),

      newHorizontalContainer(16, 4,
        new UIDropMenu(108, 16, context.pointCloud.ledStyle),
        new UIDoubleBox(
          60, 16, context.pointCloud.pointSize
        )
        .setNormalizedMouseEditing(false)
        .setShiftMultiplier(10)
      ),

      controlRow(ui, "Feather Point Size",
        new UIDoubleBox(60, 16, context.pointCloud.feather)
      ),

      controlRow(ui, "Sparkle Amount",
        new UIDoubleBox(60, 16, context.pointCloud.sparkleAmount)
      ),

      controlRow(ui, "Sparkle Curve",
        new UIDoubleBox(60, 16, context.pointCloud.sparkleCurve)
      ),

      controlRow(ui, "Sparkle Rotate",
        new UIDoubleBox(60, 16, context.pointCloud.sparkleRotate)
      ),

      controlRow(ui, "Alpha Clip",
        new UIIntegerBox(60, 16, context.pointCloud.alphaRef)
      ),

      controlRow(ui, "Contrast",
        new UIDoubleBox(60, 16, context.pointCloud.contrast)
      )
    );

    addListener(context.projection, p -> {
      perspective.setEnabled(
        context.projection.getEnum() == UI3dContext.ProjectionMode.PERSPECTIVE
      );
    }, true);
  }
}
