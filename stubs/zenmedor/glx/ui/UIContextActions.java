/* Stand-in for the UI toolkit: plain, only what this program calls. */
package zenmedor.glx.ui;

import java.util.List;

public interface UIContextActions {

  public abstract static class Action {
    private String label;

    public Action(String label) { this.label = label; }

    public String getLabel() { return this.label; }

    public Action setLabel(String label) { this.label = label; return this; }

    public abstract void onContextAction(UI ui);
  }

  public List<Action> getContextActions();
}
