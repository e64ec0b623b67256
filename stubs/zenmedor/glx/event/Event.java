/* Stand-in for the UI toolkit: plain, only what this program calls. */
package zenmedor.glx.event;

public class Event {

  public static final int SHIFT = 1, CONTROL = 2, ALT = 4, META = 8;

  public static final Event NONE = new Event(0);

  static final boolean MAC = System.getProperty("os.name", "").startsWith("Mac");

  private final int modifiers;
  private boolean consumed;

  public Event(int modifiers) { this.modifiers = modifiers; }

  public void consume() {
    if (this != NONE) {
      this.consumed = true;
    }
  }

  public boolean isConsumed() { return this.consumed; }

  public boolean isShiftDown() { return (this.modifiers & SHIFT) != 0; }

  public boolean isControlDown() { return (this.modifiers & CONTROL) != 0; }

  public boolean isAltDown() { return (this.modifiers & ALT) != 0; }

  public boolean isMetaDown() { return (this.modifiers & META) != 0; }

  public boolean isCommand() { return MAC ? isMetaDown() : isControlDown(); }

  public boolean isMultiSelect() { return isCommand(); }

  public boolean isRangeSelect() { return isShiftDown(); }
}
