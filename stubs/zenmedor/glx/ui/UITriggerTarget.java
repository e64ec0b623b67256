/* Stand-in for the UI toolkit: plain, only what this program calls. */
package zenmedor.glx.ui;

import zenmedor.lx.parameter.BooleanParameter;

public interface UITriggerTarget {
  public BooleanParameter getTriggerTarget();
}
