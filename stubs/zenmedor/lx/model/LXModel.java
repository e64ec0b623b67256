/* Engine stand-in. */
package zenmedor.lx.model;

public class LXModel {

  public final int size;

  public LXModel(int size) { this.size = size; }
}
