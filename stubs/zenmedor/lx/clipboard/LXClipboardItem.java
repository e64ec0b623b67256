/* Engine stand-in. */
package zenmedor.lx.clipboard;

public interface LXClipboardItem {}
