/* Stand-in for the UI toolkit: plain, only what this program calls. */
package zenmedor.glx.ui;

/** Takes the keyboard focus when clicked. */
public interface UIFocus {
}
