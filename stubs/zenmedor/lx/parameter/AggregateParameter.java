/* Engine stand-in. */
package zenmedor.lx.parameter;

/** A parameter made of sub-parameters; a change in one fires onSubparameterUpdate. */
public class AggregateParameter extends LXListenableParameter {

  public AggregateParameter(String label) { super(label, 0); }

  protected <P extends LXListenableNormalizedParameter> P addSubparameter(P parameter) {
    parameter.parentParameter = this;
    parameter.addListener(p -> onSubparameterUpdate(parameter));
    return parameter;
  }

  protected void onSubparameterUpdate(LXListenableNormalizedParameter subparameter) { bang(); }
}
