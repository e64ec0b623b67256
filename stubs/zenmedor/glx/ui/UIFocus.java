/* Stand-in for the UI toolkit: plain, only what this program calls. */
package zenmedor.glx.ui;

/** Marks a component that takes the keyboard focus when clicked. */
public interface UIFocus {
}
