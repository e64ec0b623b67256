/*
 * A 3D context that holds camera and view parameters, draws them as one status line, and saves
 * them to JSON. The camera is three bounded parameters, theta, phi and radius, moved by mouse
 * drags, by jumping to one of six cues, or by a loop task that interpolates toward a cue over
 * animationTime. save and load work through one ordered map of named parameters, to which the
 * point cloud adds its own only when it is not auxiliary, followed by an array of the cues. A
 * second window built with another window's PointCloud shares those parameter objects.
 */
package zenmedor.lx.studio.ui.preview;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import zenmedor.glx.event.MouseEvent;
import zenmedor.glx.ui.UI;
import zenmedor.glx.ui.UI3dContext;
import zenmedor.glx.ui.component.UIInputBox;
import zenmedor.glx.ui.vg.VGraphics;
import zenmedor.lx.LX;
import zenmedor.lx.LXSerializable;
import zenmedor.lx.parameter.BooleanParameter;
import zenmedor.lx.parameter.BoundedParameter;
import zenmedor.lx.parameter.DiscreteParameter;
import zenmedor.lx.parameter.EnumParameter;
import zenmedor.lx.parameter.LXListenableParameter;
import zenmedor.lx.studio.LXStudio;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The preview of the model. There is no 3D renderer, so it keeps the view's settings (an orbiting
 * camera with six cue positions, grid, axes, projection and the point cloud's look) and draws
 * them as text. Dragging in view mode orbits the camera and in zoom mode moves it nearer.
 */
public class UIPreviewWindow extends UI3dContext implements LXSerializable {

  public static final int NUM_CUES = 6;

  /**
   * How the points of the model are drawn. The auxiliary preview's point cloud shares the
   * parameters of the main one, and only the main one saves them.
   */
  public static class PointCloud {

    public enum LedStyle { POINT, ROUND, SQUARE }

    public final EnumParameter<LedStyle> ledStyle;
    public final BoundedParameter pointSize;
    public final BoundedParameter feather;
    public final BoundedParameter sparkleAmount;
    public final BoundedParameter sparkleCurve;
    public final BoundedParameter sparkleRotate;
    public final DiscreteParameter alphaRef;
    public final BoundedParameter contrast;

    /**
     * This is changed only through setAuxiliary, and while true the point cloud adds nothing to
     * save or load.
     */
    private boolean auxiliary = false;

    private PointCloud() {
      this.ledStyle = new EnumParameter<>("LED Style", LedStyle.ROUND);
      this.pointSize = new BoundedParameter("Point Size", 3, 1, 100);
      this.feather = new BoundedParameter("Feather", .5, 0, 1);
      this.sparkleAmount = new BoundedParameter("Sparkle Amount", 0, 0, 1);
      this.sparkleCurve = new BoundedParameter("Sparkle Curve", 1, 0, 4);
      this.sparkleRotate = new BoundedParameter("Sparkle Rotate", 0, 0, 360);
      this.alphaRef = new DiscreteParameter("Alpha Clip", 0, 0, 256);
      this.contrast = new BoundedParameter("Contrast", 1, 0, 4);
    }

    /**
     * This copies references, not values, so a change made through either window's point cloud
     * shows in both.
     */
    private PointCloud(PointCloud shared) {
      this.ledStyle = shared.ledStyle;
      this.pointSize = shared.pointSize;
      this.feather = shared.feather;
      this.sparkleAmount = shared.sparkleAmount;
      this.sparkleCurve = shared.sparkleCurve;
      this.sparkleRotate = shared.sparkleRotate;
      this.alphaRef = shared.alphaRef;
      this.contrast = shared.contrast;
    }

    public void setAuxiliary(boolean auxiliary) {
      this.auxiliary = auxiliary;
    }

    /**
     * This fills the caller's map. An auxiliary cloud adds nothing, so only the window that owns
     * the shared parameters saves and loads them.
     */
    private void putParameters(Map<String, LXListenableParameter> parameters) {
      if (!this.auxiliary) {
        parameters.put("ledStyle", this.ledStyle);
        parameters.put("pointSize", this.pointSize);
        parameters.put("feather", this.feather);
        parameters.put("sparkleAmount", this.sparkleAmount);
        parameters.put("sparkleCurve", this.sparkleCurve);
        parameters.put("sparkleRotate", this.sparkleRotate);
        parameters.put("alphaRef", this.alphaRef);
        parameters.put("contrast", this.contrast);
      }
    }
  }

  /**
   * A stored camera position.
   */
  public static class Cue {
    public final BooleanParameter active = new BooleanParameter("Active", false);
    /**
     * These are plain fields rather than parameters: setCamera and load write them, and animate
     * and save read them.
     */
    private double theta, phi, radius;
  }

  public static class Guide {
    public final BooleanParameter visible;

    private Guide(String label, boolean visible) {
      this.visible = new BooleanParameter(label, visible);
    }
  }

  public final PointCloud pointCloud;

  public final Cue[] cue = new Cue[NUM_CUES];

  /**
   * This holds the index of the cue last stored or selected by setCamera, in the range 0 to
   * NUM_CUES.
   */
  public final DiscreteParameter focusCamera = new DiscreteParameter("Focus Camera", 0, 0, NUM_CUES);

  public final Guide grid = new Guide("Grid", true);
  public final Guide axes = new Guide("Axes", false);

  /**
   * onDraw prints these three values as the camera line, with degree signs on theta and phi.
   */
  public final BoundedParameter theta = new BoundedParameter("Theta", 0, -360, 360);
  public final BoundedParameter phi = new BoundedParameter("Phi", 0, -90, 90);
  public final BoundedParameter radius = new BoundedParameter("Radius", 100, 1, 10000);

  public final BooleanParameter animation =
    new BooleanParameter("Animation", false)
    .setDescription("Animate moves between camera positions");

  public final BoundedParameter animationTime =
    new BoundedParameter("Animation Time", 1000, 0, 10000)
    .setDescription("Duration of a camera move, in milliseconds");

  /**
   * This reports how far the current camera move has gone, for any input box that shows progress.
   */
  public final UIInputBox.ProgressIndicator animationProgress = new UIInputBox.ProgressIndicator() {
    @Override
    public boolean hasProgress() {
      return animating;
    }

    @Override
    public double getProgress() {
      // animate caps animationMs at animationTime, so, for example, 250 ms into a 1000 ms move
      // gives 0.25.
      return animationMs / animationTime.getValue();
    }
  };

  private final Map<String, LXListenableParameter> parameters = new LinkedHashMap<>();

  /**
   * This is the animation state: the start camera, the target cue and the elapsed time. setCamera
   * sets it and animate uses it up.
   */
  private boolean animating = false;
  private double animationMs;
  private double fromTheta, fromPhi, fromRadius;
  /**
   * The target is the cue object itself, so a change to its fields during a move changes where the
   * move ends.
   */
  private Cue toCue;

  public UIPreviewWindow(LXStudio.UI ui, LXStudio lx, float x, float y, float w, float h) {
    this(ui, lx, x, y, w, h, null);
  }

  public UIPreviewWindow(LXStudio.UI ui, LXStudio lx, float x, float y, float w, float h, PointCloud sharedPointCloud) {
    super(ui, x, y, w, h);
    // With a shared cloud, its parameters are reused inside a separate wrapper, and auxiliary
    // stays false until setAuxiliary is called.
    this.pointCloud = (sharedPointCloud != null) ? new PointCloud(sharedPointCloud) : new PointCloud();
    for (int i = 0; i < this.cue.length; ++i) {
      this.cue[i] = new Cue();
    }
    // The insertion order here is the key order in the saved JSON and the order in which values
    // are loaded.
    this.parameters.put("mouseMode", this.mouseMode);
    this.parameters.put("projection", this.projection);
    this.parameters.put("perspective", this.perspective);
    this.parameters.put("theta", this.theta);
    this.parameters.put("phi", this.phi);
    this.parameters.put("radius", this.radius);
    this.parameters.put("focusCamera", this.focusCamera);
    this.parameters.put("grid", this.grid.visible);
    this.parameters.put("axes", this.axes.visible);
    this.parameters.put("animation", this.animation);
    this.parameters.put("animationTime", this.animationTime);
    // Only these five parameters trigger a redraw on change, because they are what onDraw prints.
    for (LXListenableParameter p : new LXListenableParameter[] { this.theta, this.phi, this.radius, this.grid.visible, this.axes.visible }) {
      addListener(p, this.redraw);
    }
    // animate runs with each loop's elapsed time and does nothing unless a move is under way.
    addLoopTask(this::animate);
  }

  /**
   * Selects an active cue by moving the camera to it, or stores the camera's position in a cue
   * that is not yet active or is already the focused one.
   */
  public void setCamera(int index) {
    // index must be 0 to 5, since any other value fails on the array access.
    Cue cue = this.cue[index];
    // For example, with cue 2 active and focus on 0, the camera moves to cue 2. Calling again
    // while focus is already 2 overwrites cue 2 with the current camera.
    if (cue.active.isOn() && (this.focusCamera.getValuei() != index)) {
      this.focusCamera.setValue(index);
      // A zero animation time jumps instead of animating, which also keeps animate and getProgress
      // from dividing by zero.
      if (this.animation.isOn() && this.animationTime.getValue() > 0) {
        this.fromTheta = this.theta.getValue();
        this.fromPhi = this.phi.getValue();
        this.fromRadius = this.radius.getValue();
        this.toCue = cue;
        this.animationMs = 0;
        this.animating = true;
      } else {
        // The camera jumps at once through the three parameters, whose listeners trigger the
        // redraw.
        moveCamera(cue.theta, cue.phi, cue.radius);
      }
    } else {
      // The live camera values are stored in the cue, which is then marked active and focused.
      cue.theta = this.theta.getValue();
      cue.phi = this.phi.getValue();
      cue.radius = this.radius.getValue();
      cue.active.setValue(true);
      this.focusCamera.setValue(index);
    }
  }

  public void clearCamera(int index) {
    // This only deactivates the cue: the stored position stays, and focusCamera may still point at
    // it.
    this.cue[index].active.setValue(false);
  }

  private void moveCamera(double theta, double phi, double radius) {
    this.theta.setValue(theta);
    this.phi.setValue(phi);
    this.radius.setValue(radius);
  }

  /**
   * This is linear interpolation from the captured start to the cue. For example, with a 1000 ms
   * time, start theta 0 and cue theta 90, after 250 ms t is 0.25 and theta is 22.5.
   */
  private void animate(double deltaMs) {
    if (this.animating) {
      // The elapsed time is capped at the move's length, so the last step lands exactly on the
      // cue.
      this.animationMs = Math.min(this.animationTime.getValue(), this.animationMs + deltaMs);
      double t = this.animationMs / this.animationTime.getValue();
      moveCamera(
        this.fromTheta + t * (this.toCue.theta - this.fromTheta),
        this.fromPhi + t * (this.toCue.phi - this.fromPhi),
        this.fromRadius + t * (this.toCue.radius - this.fromRadius)
      );
      // The move ends on the loop that reaches t = 1, after that loop has set the cue's exact
      // values.
      this.animating = t < 1;
    }
  }

  @Override
  public void onMouseDragged(MouseEvent mouseEvent, float mx, float my, float dx, float dy) {
    switch (this.mouseMode.getEnum()) {
    case VIEW:
      // Each pixel of drag changes the value by 0.5: horizontal drag moves theta and vertical drag
      // moves phi.
      this.theta.setValue(this.theta.getValue() + dx * .5);
      this.phi.setValue(this.phi.getValue() + dy * .5);
      break;
    case ZOOM:
      // Zoom is multiplicative at 1% per pixel of vertical drag, so dy 10 on radius 100 gives 110,
      // and a negative dy brings the camera nearer.
      this.radius.setValue(this.radius.getValue() * (1 + dy * .01));
      break;
    default:
      break;
    }
  }

  @Override
  protected void onDraw(UI ui, VGraphics vg) {
    super.onDraw(ui, vg);
    // For example, theta 45, phi -10 and radius 250 with the grid on prints "Camera 45° -10° 250,
    // grid".
    vg.text(6, 20, String.format("Camera %.0f\u00b0 %.0f\u00b0 %.0f%s%s", this.theta.getValue(), this.phi.getValue(),
      this.radius.getValue(), this.grid.visible.isOn() ? ", grid" : "", this.axes.visible.isOn() ? ", axes" : ""));
  }

  @Override
  public void save(LX lx, JsonObject object) {
    // Working on a copy means the point cloud's keys are added for this call only and never to the
    // window's own map.
    Map<String, LXListenableParameter> parameters = new LinkedHashMap<>(this.parameters);
    this.pointCloud.putParameters(parameters);
    parameters.forEach((key, p) -> object.add(key, p.saveValue()));
    // All six cues are saved, active or not, together with their positions.
    JsonArray cues = new JsonArray();
    for (Cue cue : this.cue) {
      JsonObject cueObject = new JsonObject();
      cueObject.addProperty("active", cue.active.isOn());
      cueObject.addProperty("theta", cue.theta);
      cueObject.addProperty("phi", cue.phi);
      cueObject.addProperty("radius", cue.radius);
      cues.add(cueObject);
    }
    object.add("cues", cues);
  }

  /**
   * Settings missing from the object go back to their defaults.
   */
  @Override
  public void load(LX lx, JsonObject object) {
    // Any camera move is stopped first, so a running animation does not overwrite the loaded
    // camera.
    this.animating = false;
    Map<String, LXListenableParameter> parameters = new LinkedHashMap<>(this.parameters);
    this.pointCloud.putParameters(parameters);
    // A key missing from the object resets its parameter, so no value from before the load is left
    // behind.
    parameters.forEach((key, p) -> {
      if (object.has(key)) {
        p.loadValue(object.get(key));
      } else {
        p.reset();
      }
    });
    JsonArray cues = LXSerializable.Utils.array(object, "cues");
    for (int i = 0; i < this.cue.length; ++i) {
      Cue cue = this.cue[i];
      // When fewer than six cues were saved, the rest load from an empty object and become
      // inactive at 0, 0, 0.
      JsonObject cueObject = (i < cues.size()) ? cues.get(i).getAsJsonObject() : new JsonObject();
      cue.theta = cueObject.has("theta") ? cueObject.get("theta").getAsDouble() : 0;
      cue.phi = cueObject.has("phi") ? cueObject.get("phi").getAsDouble() : 0;
      cue.radius = cueObject.has("radius") ? cueObject.get("radius").getAsDouble() : 0;
      // A cue is active only when "active" is present and true.
      cue.active.setValue(cueObject.has("active") && cueObject.get("active").getAsBoolean());
    }
  }

}
