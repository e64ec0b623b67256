/* Engine stand-in. */
package zenmedor.lx.parameter;

public interface LXParameter {

  enum Units {
    NONE, PERCENT, PERCENT_NORMALIZED, MILLISECONDS, HERTZ;

    public String format(double v) {
      return switch (this) {
        case PERCENT -> Math.round(v) + "%";
        case PERCENT_NORMALIZED -> Math.round(100 * v) + "%";
        case MILLISECONDS -> (v < 1000) ? Math.round(v) + "ms" : String.format("%.2fs", v / 1000);
        case HERTZ -> String.format("%.2fHz", v);
        default -> String.format("%.2f", v);
      };
    }
  }

  interface Formatter {
    String format(double value);
  }

  String getLabel();
}
