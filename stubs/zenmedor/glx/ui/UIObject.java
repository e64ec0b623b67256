/* Stand-in for the UI toolkit: plain, only what this program calls. */
package zenmedor.glx.ui;

public abstract class UIObject {
}
