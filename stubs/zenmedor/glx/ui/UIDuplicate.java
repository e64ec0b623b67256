/* Stand-in for the UI toolkit: plain, only what this program calls. */
package zenmedor.glx.ui;

import zenmedor.lx.clipboard.LXClipboardItem;

/** A component that the copy and paste keys act on, through the UI's clipboard. */
public interface UIDuplicate {

  public LXClipboardItem onCopy();

  public void onPaste(LXClipboardItem item);
}
