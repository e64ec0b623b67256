/* Stand-in for the UI toolkit: plain, only what this program calls. */
package zenmedor.glx.event;

public class MouseEvent extends Event {

  public enum Action { PRESS, RELEASE, DRAG, MOVE, SCROLL }

  public static final int BUTTON_LEFT = 0, BUTTON_RIGHT = 1, BUTTON_MIDDLE = 2;

  private final Action action;
  private final float x, y;
  private final int button, count;
  private final float wheel;

  public MouseEvent(Action action, float x, float y) { this(action, x, y, BUTTON_LEFT, 0, 1, 0); }

  public MouseEvent(Action action, float x, float y, int button, int modifiers) {
    this(action, x, y, button, modifiers, 1, 0);
  }

  public MouseEvent(Action action, float x, float y, int button, int modifiers, int count, float wheel) {
    super(modifiers);
    this.action = action;
    this.x = x;
    this.y = y;
    this.button = button;
    this.count = count;
    this.wheel = wheel;
  }

  public Action getAction() { return this.action; }
  public float getX() { return this.x; }
  public float getY() { return this.y; }
  public float getWheelRotation() { return this.wheel; }

  public boolean isButton(int button) { return this.button == button; }

  public boolean isDoubleClick() { return this.count == 2; }
}
