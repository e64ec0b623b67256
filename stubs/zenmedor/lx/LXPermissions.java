/* Engine stand-in. */
package zenmedor.lx;

/** What the running program may do. A limit of -1 means no limit. */
public interface LXPermissions {

  int getMaxRenderPoints();

  int getMaxOutputPoints();

  boolean canSave();

  boolean canRunPlugins();
}
