/* Engine stand-in. */
package zenmedor.lx.utils;

public class LXUtils {

  public static int constrain(int value, int min, int max) { return Math.max(min, Math.min(max, value)); }

  public static double constrain(double value, double min, double max) {
    return Math.max(min, Math.min(max, value));
  }

  public static float constrainf(float value, float min, float max) {
    return Math.max(min, Math.min(max, value));
  }

  public static float minf(float a, float b) { return Math.min(a, b); }

  public static boolean isEmpty(String s) { return s == null || s.isEmpty(); }
}
