/* Stand-in for the UI toolkit: plain, only what this program calls. */
package zenmedor.glx.ui;

import zenmedor.lx.parameter.BooleanParameter;

/** A component that modulation triggers can be mapped to. */
public interface UITriggerTarget {
  public BooleanParameter getTriggerTarget();
}
