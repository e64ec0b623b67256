/* Stand-in for the UI toolkit: plain, only what this program calls. */
package zenmedor.glx.ui;

import zenmedor.lx.LXLoopTask;

/** A loop task that calls run() once every period. */
public abstract class UITimerTask implements LXLoopTask {

  private final double periodMs;
  private double elapsedMs = 0;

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
