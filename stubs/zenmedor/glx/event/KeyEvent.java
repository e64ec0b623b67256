/* Stand-in for the UI toolkit: plain, only what this program calls. */
package zenmedor.glx.event;

/** Key codes use GLFW numbers: printable keys as their upper-case ASCII value, named keys from 256. */
public class KeyEvent extends Event {

  public enum Action { PRESS, RELEASE }

  public static final int VK_SPACE = 32, VK_A = 65, VK_C = 67, VK_I = 73, VK_M = 77, VK_R = 82,
    VK_S = 83, VK_V = 86, VK_ESCAPE = 256, VK_ENTER = 257, VK_TAB = 258, VK_BACKSPACE = 259,
    VK_DELETE = 261, VK_RIGHT = 262, VK_LEFT = 263, VK_DOWN = 264, VK_UP = 265, VK_F1 = 290,
    VK_F5 = 294, VK_KP_ENTER = 335;

  /** AWT key codes and their GLFW numbers, where they differ. */
  private static final int[][] AWT = {
    { 27, 256 }, { 10, 257 }, { 9, 258 }, { 8, 259 }, { 155, 260 }, { 127, 261 }, { 39, 262 },
    { 37, 263 }, { 40, 264 }, { 38, 265 }, { 33, 266 }, { 34, 267 }, { 36, 268 }, { 35, 269 },
    { 222, 39 }, { 192, 96 }, { 16, 340 }, { 17, 341 }, { 18, 342 }, { 157, 343 }
  };

  private final Action action;
  private final int keyCode;
  private final char keyChar;
  private final boolean repeat;

  public KeyEvent(Action action, int keyCode, char keyChar, int modifiers) {
    this(action, keyCode, keyChar, modifiers, false);
  }

  public KeyEvent(Action action, int keyCode, char keyChar, int modifiers, boolean repeat) {
    super(modifiers);
    this.action = action;
    this.keyCode = keyCode;
    this.keyChar = keyChar;
    this.repeat = repeat;
  }

  public Action getAction() { return this.action; }
  public int getKeyCode() { return this.keyCode; }
  public char getKeyChar() { return this.keyChar; }
  public boolean isRepeat() { return this.repeat; }

  public boolean isCommand(int keyCode) { return isCommand() && (this.keyCode == keyCode); }

  public boolean isShiftDown(int keyCode) { return isShiftDown() && (this.keyCode == keyCode); }

  public boolean isEnter() { return this.keyCode == VK_ENTER || this.keyCode == VK_KP_ENTER; }

  public boolean isDelete() { return this.keyCode == VK_BACKSPACE || this.keyCode == VK_DELETE; }

  public static KeyEvent fromAwt(java.awt.event.KeyEvent e, int modifiers, boolean repeat) {
    int code = e.getKeyCode();
    for (int[] pair : AWT) {
      code = (e.getKeyCode() == pair[0]) ? pair[1] : code;
    }
    if (code >= 112 && code <= 123) {
      code = VK_F1 + code - 112;
    } else if (code == VK_ENTER && e.getKeyLocation() == java.awt.event.KeyEvent.KEY_LOCATION_NUMPAD) {
      code = VK_KP_ENTER;
    }
    char c = e.getKeyChar();
    Action action = (e.getID() == java.awt.event.KeyEvent.KEY_RELEASED) ? Action.RELEASE : Action.PRESS;
    return new KeyEvent(action, code, (c == java.awt.event.KeyEvent.CHAR_UNDEFINED) ? 0 : c, modifiers, repeat);
  }
}
