/* Stand-in for the UI toolkit: plain, only what this program calls. */
package zenmedor.glx.ui;

import zenmedor.glx.event.KeyEvent;

public class UIEventHandler {

  protected void onKeyPressed(KeyEvent keyEvent, char keyChar, int keyCode) {}

  protected void onKeyReleased(KeyEvent keyEvent, char keyChar, int keyCode) {}
}
