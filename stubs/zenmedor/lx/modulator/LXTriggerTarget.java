/* Engine stand-in. */
package zenmedor.lx.modulator;

import zenmedor.lx.parameter.BooleanParameter;

public interface LXTriggerTarget {
  BooleanParameter getTriggerTarget();
}
