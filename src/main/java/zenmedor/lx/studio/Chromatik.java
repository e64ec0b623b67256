/*
 * Starts the studio. If licenseCLI handles the arguments, the run ends there. Otherwise the studio
 * is built with default flags, the first argument not starting with "--" is opened as a project,
 * and run() takes over. The engine gets its permissions from License.get() when it first asks, and
 * again each time License.changed fires. openDesktop is a static helper that sends web addresses
 * to the browser and any other path to the desktop's file handler.
 */
package zenmedor.lx.studio;

import zenmedor.lx.LXPermissions;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.net.URI;

/**
 * The Chromatik application: handles the licence flags, loads the licence and opens the studio
 * window, with a project file when one is given.
 */
public class Chromatik extends LXStudio {

  public static void main(String[] args) throws IOException {
    // A true result means the arguments were a licence command, so no window is built.
    if (License.licenseCLI(args)) {
      return;
    }
    License.everyone_knows_that_java_is_easy_to_decompile__so_i_decided_not_to_needlessly_obfuscate_this_software__but_i_have_spent_a_lot_of_time_working_on_it___if_you_want_to_modify_it_or_have_a_problem_with_the_licensing_i_will_be_happy_to_hear_from_you_directly__please_dont_break_the_eula__instead_just_contact_me__mark_at_chromatik_dot_co();
    Chromatik lx = new Chromatik(new Flags());
    // Only the first non-flag argument is opened; the break skips any later ones.
    for (String arg : args) {
      if (!arg.startsWith("--")) {
        lx.openProject(new File(arg));
        break;
      }
    }
    lx.run();
  }

  Chromatik(Flags flags) throws IOException {
    super(flags);
    // Every licence change replaces the engine's permissions with a fresh License.get().
    License.changed.addListener(p -> setPermissions(License.get()));
  }

  /**
   * The licence answers the engine's permission questions from the start, so plugins and
   * restrictions follow it before the first frame.
   */
  @Override
  protected LXPermissions instantiatePermissions() {
    return License.get();
  }

  /**
   * Opens a web address or a file with the desktop's handler for it.
   */
  public static void openDesktop(String path) {
    try {
      if (path.startsWith("http://") || path.startsWith("https://")) {
        Desktop.getDesktop().browse(new URI(path));
      } else {
        Desktop.getDesktop().open(new File(path));
      }
    } catch (Exception x) {
      // Any failure is reported through error instead of being thrown, including a malformed URI
      // or a platform without desktop support.
      error(x, "Could not open " + path + ": " + x.getLocalizedMessage());
    }
  }

}
