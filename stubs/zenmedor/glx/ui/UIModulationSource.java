/* Stand-in for the UI toolkit: plain, only what this program calls. */
package zenmedor.glx.ui;

import zenmedor.lx.parameter.LXNormalizedParameter;

@FunctionalInterface
public interface UIModulationSource {
  public LXNormalizedParameter getModulationSource();
}
