/* Engine stand-in. */
package zenmedor.lx.modulator;

import zenmedor.lx.parameter.BooleanParameter;

public interface LXTriggerSource {
  BooleanParameter getTriggerSource();
}
