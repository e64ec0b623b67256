/* Stand-in for the UI toolkit: plain, only what this program calls. */
package zenmedor.glx.ui;

import zenmedor.lx.clipboard.LXClipboardItem;

public interface UIDuplicate {

  public LXClipboardItem onCopy();

  public void onPaste(LXClipboardItem item);
}
