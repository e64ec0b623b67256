/* Engine stand-in. */
package zenmedor.lx.parameter;

public abstract class LXListenableNormalizedParameter extends LXListenableParameter implements LXNormalizedParameter {

  AggregateParameter parentParameter = null;

  protected LXListenableNormalizedParameter(String label, double value) { super(label, value); }

  public AggregateParameter getParentParameter() { return this.parentParameter; }
}
