/* Engine stand-in. */
package zenmedor.lx.parameter;

/** A free value whose listeners can be fired at will with bang(). */
public class MutableParameter extends LXListenableParameter {

  public MutableParameter(String label) { super(label, 0); }
}
