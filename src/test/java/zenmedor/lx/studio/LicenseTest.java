/*
 * Checks the licence paths against a scratch home folder. It covers the command line for showing,
 * authorizing and reauthorizing, and the loading of a licence file at start. Every refusal must
 * leave the program unlicensed, with the matching limits. Output from each call is taken from both
 * standard streams and matched by its message text.
 */
package zenmedor.lx.studio;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import zenmedor.lx.LX;

public class LicenseTest extends StudioTestBase {

  /**
   * Sends stdout and stderr into one autoflushing buffer for the duration of the run. Both streams
   * are restored in finally, so a run that throws does not leave later output captured.
   */
  private static String capture(Runnable r) {
    PrintStream out = System.out, err = System.err;
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    PrintStream p = new PrintStream(buf, true);
    System.setOut(p);
    System.setErr(p);
    try {
      r.run();
    } finally {
      System.setOut(out);
      System.setErr(err);
    }
    return buf.toString();
  }

  private Path licenseFile() {
    // Resolves under the temporary folder that the base class sets as user.home before each test.
    return this.home.resolve("Chromatik/.license");
  }

  private String cli(String... args) {
    return capture(() -> License.licenseCLI(args));
  }

  /** Writes the licence file and loads it as the program does at start; returns what was logged. */
  private String load(String content) throws Exception {
    Files.writeString(licenseFile(), content);
    // Runs the same static loader that start calls, so afterwards License.get reflects the file
    // just written.
    return capture(License::everyone_knows_that_java_is_easy_to_decompile__so_i_decided_not_to_needlessly_obfuscate_this_software__but_i_have_spent_a_lot_of_time_working_on_it___if_you_want_to_modify_it_or_have_a_problem_with_the_licensing_i_will_be_happy_to_hear_from_you_directly__please_dont_break_the_eula__instead_just_contact_me__mark_at_chromatik_dot_co);
  }

  private static String fields(String machine, String expires) {
    // Builds a full set of key=value lines; the expires line is written only when a value is
    // given.
    return "name=A\nemail=a@b.c\nversion=1.0.0\ntype=PRO\ndate=2024\npackages=\nsig=AAAA\nmachine=" + machine
      + "\n" + (expires != null ? "expires=" + expires + "\n" : "");
  }

  @Test
  public void licenseCommandLine() throws Exception {
    assertTrue(cli("--show-license").contains("License type: None"));
    // The id must be "nux-" followed by 43 base64 characters and a closing "=".
    assertTrue(cli("--show-machine-id").trim().matches("nux-[A-Za-z0-9+/]{43}="));

    refusingLicenseServer("Unknown code");
    // A code of the wrong length is refused before any request is made, so the counter stays at 0.
    assertTrue(cli("--authorize", "abc").contains("Authorization code must be 12 characters long"));
    assertEquals(0, this.licenseRequests.get());
    assertTrue(cli("--authorize", "abcdefghijkl").contains("Authorization failed: Unknown code"));
    assertEquals(1, this.licenseRequests.get());
    // A refused code must not leave a licence file behind.
    assertFalse(Files.exists(licenseFile()));

    Files.writeString(licenseFile(), "old");
    // With a file already present, --authorize refuses without contacting the server.
    // --reauthorize does make the request, and when it fails the old file is left as it was.
    assertTrue(cli("--authorize", "abcdefghijkl").contains("Machine already licensed"));
    assertEquals(1, this.licenseRequests.get());
    assertTrue(cli("--reauthorize", "abcdefghijkl").contains("Authorization failed: Unknown code"));
    assertEquals(2, this.licenseRequests.get());
    assertEquals("old", Files.readString(licenseFile()));
  }

  @Test
  public void licenseLoadAtStartLogsAbsenceAndPermitsNothing() throws Exception {
    assertTrue(Files.readString(LX.getLogFile().toPath()).contains("No Chromatik license present"));
    License none = License.get();
    assertSame(none, this.lx.permissions);
    assertFalse(none.isAuthorized());
    // With no licence, rendering is capped at 20000 points and output at 0 points.
    assertEquals(20000, none.getMaxRenderPoints());
    assertEquals(0, none.getMaxOutputPoints());
    assertFalse(none.canSave());
    assertFalse(none.canRunPlugins());
  }

  @Test
  public void licenseFieldChecksRefuseMissingFieldsAndOtherVersions() throws Exception {
    // With only name and email present, the message names version as the missing field.
    assertTrue(load("name=A\nemail=a@b.c\n").contains("Field missing in license data: version"));
    assertTrue(load(fields(License.getMachineId(), null).replace("version=1.0.0", "version=2.0.0"))
      .contains("version 2.0.0 not supported"));
    assertFalse(License.get().isAuthorized());
  }

  @Test
  public void licenseForAnotherMachineIsRefused() throws Exception {
    assertTrue(load(fields("nux-other", null)).contains("License file does not match machine"));
    assertFalse(License.get().isAuthorized());
  }

  @Test
  public void licenseExpiryIsChecked() throws Exception {
    String id = License.getMachineId();
    // Expiry is read as seconds since the epoch, so a value of 1 is long past; a value that is not
    // a number is reported back as written.
    assertTrue(load(fields(id, "1")).contains("License file has expired"));
    assertTrue(load(fields(id, "soon")).contains("License file contains invalid expires value: soon"));
    assertFalse(License.get().isAuthorized());
  }

  @Test
  public void licenseNotSignedByTheVendorIsRefused() throws Exception {
    // Sets expiry one day ahead (86400 seconds), so the date cannot be the reason the licence is
    // refused.
    String log = load(fields(License.getMachineId(), "" + (System.currentTimeMillis() / 1000 + 86400)));
    assertTrue(log.contains("ERROR"), log);
    assertFalse(log.contains("Licensed to"));
    assertEquals(License.Type.NONE, License.get().type);
    assertFalse(this.lx.permissions.canSave());
  }

}
