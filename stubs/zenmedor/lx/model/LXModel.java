/* Engine stand-in. */
package zenmedor.lx.model;

public class LXModel {

  public final int size;

  public LXModel() { this(0); }

  public LXModel(int size) { this.size = size; }
}
