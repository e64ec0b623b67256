/* Stand-in for the UI toolkit: plain, only what this program calls. */
package zenmedor.glx.ui;

import zenmedor.lx.LXLoopTask;

public abstract class UITimerTask implements LXLoopTask {

  private final double periodMs;
  private double elapsedMs;

  protected UITimerTask(double periodMs) { this.periodMs = periodMs; }

  @Override
  public void loop(double deltaMs) {
    this.elapsedMs += deltaMs;
    if (this.elapsedMs >= this.periodMs) {
      this.elapsedMs %= this.periodMs;
      run();
    }
  }

  protected abstract void run();
}
