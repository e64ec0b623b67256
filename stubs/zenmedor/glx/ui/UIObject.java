/* Stand-in for the UI toolkit: plain, only what this program calls. */
package zenmedor.glx.ui;

/** The base of everything in the UI tree. */
public abstract class UIObject {
}
