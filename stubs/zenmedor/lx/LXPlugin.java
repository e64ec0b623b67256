/* Engine stand-in. */
package zenmedor.lx;

/** A class from a package that is instantiated when plugins may run. */
public interface LXPlugin {

  default void initialize(LX lx) {}
}
