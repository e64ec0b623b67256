/* Engine stand-in. */
package zenmedor.lx.parameter;

import java.util.*;

/** A parameter made of named sub-parameters; a change in one fires onSubparameterUpdate. */
public class AggregateParameter extends LXListenableParameter {

  private final Map<String, LXListenableNormalizedParameter> subparameters = new LinkedHashMap<>();

  public AggregateParameter(String label) { super(label, 0); }

  protected <P extends LXListenableNormalizedParameter> P addSubparameter(String key, P parameter) {
    parameter.parentParameter = this;
    this.subparameters.put(key, parameter);
    parameter.addListener(p -> onSubparameterUpdate(parameter));
    return parameter;
  }

  public Map<String, LXListenableNormalizedParameter> getSubparameters() {
    return Collections.unmodifiableMap(this.subparameters);
  }

  protected void onSubparameterUpdate(LXListenableNormalizedParameter subparameter) { bang(); }
}
