/*
 * Holds the application's current license and decides what it allows, with limits on render and
 * output points, saving and plugins chosen per license type. A license text is read from a file
 * under the user's home or fetched from a remote authorization service, then parsed into key=value
 * lines. It is checked against its version, a hashed machine id and an optional expiry, and its
 * RSA signature is verified against a bundled certificate. Only when every check passes is the
 * shared static instance replaced and the changed parameter fired. A command-line entry point
 * drives the same loading and authorization paths.
 */
package zenmedor.lx.studio;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import zenmedor.glx.GLXUtils;
import zenmedor.lx.LXPermissions;
import zenmedor.lx.parameter.MutableParameter;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.lwjgl.system.Platform;

/**
 * The license data for the LX instance. Deconstructs the license file, verifies
 * signature, and populates with relevant information.
 */
public class License implements LXPermissions {

  /**
   * Command-line authorization rejects any code whose length differs from this, before any network
   * request is made.
   */
  public static final int AUTHORIZATION_CODE_LENGTH = 12;

  /**
   * Shared placeholder with type NONE, null text fields and an empty package list, so callers of
   * get() never see null before a license loads.
   */
  private static final License NO_LICENSE = new License(Type.NONE, null, null, null, null, new String[0]);

  /**
   * Replaced only by the private verifier after every check passes; a failed load leaves the
   * previous value in place.
   */
  private static License license = NO_LICENSE;

  public static License get() {
    return license;
  }

  /**
   * Labels drive toString(), but parsing a license uses Type.valueOf, so the type field in license
   * data must hold the constant name such as PRO, not the label Pro.
   */
  public enum Type {
    NONE("None"), FREE("Free"), LITE("Lite"), BASIC("Basic"), PRO("Pro"), ELITE("Elite"), DEV("Dev");

    public final String label;

    private Type(String label) {
      this.label = label;
    }

    @Override
    public String toString() {
      return this.label;
    }
  }

  public final Type type;
  public final String name;
  public final String email;
  public final String version;
  public final String date;
  public final List<String> packages;

  private License(Type type, String name, String email, String version, String date, String[] packages) {
    this.type = type;
    this.name = name;
    this.email = email;
    this.version = version;
    this.date = date;
    // The package list is wrapped read-only, so the list on a shared instance cannot be changed by
    // callers.
    this.packages = Collections.unmodifiableList(Arrays.asList(packages));
  }

  public boolean isAuthorized() {
    return this.type != Type.NONE;
  }

  /**
   * ELITE and DEV get -1 instead of a cap, PRO gets 50000 and every other type, NONE included,
   * gets 20000.
   */
  public int getMaxRenderPoints() {
    switch (this.type) {
    case ELITE:
    case DEV:
      return -1;
    case PRO:
      return 50000;
    default:
      return 20000;
    }
  }

  /**
   * Unlike the render limit, NONE gets 0 here, and DEV shares FREE's 1000 rather than getting
   * ELITE's -1.
   */
  public int getMaxOutputPoints() {
    switch (this.type) {
    case ELITE:
      return -1;
    case DEV:
    case FREE:
      return 1000;
    case PRO:
      return 50000;
    case BASIC:
      return 20000;
    case LITE:
      return 5000;
    default:
    case NONE:
      return 0;
    }
  }

  public boolean hasPackage(String pkg) {
    return this.packages.contains(pkg);
  }

  public boolean canSave() {
    switch (this.type) {
    case ELITE:
    case DEV:
    case PRO:
    case BASIC:
    case LITE:
    case FREE:
      return true;
    default:
    case NONE:
      return false;
    }
  }

  /**
   * Only ELITE, DEV and PRO return true; every other type, NONE included, falls to the default.
   */
  public boolean canRunPlugins() {
    switch (this.type) {
    case ELITE:
    case DEV:
    case PRO:
      return true;
    default:
      return false;
    }
  }

  /**
   * Fired after a verified license has been installed, so anything listening can react to the new
   * limits.
   */
  public static MutableParameter changed = new MutableParameter("Changed");
  /**
   * Cached only after a successful hash; a null result is not stored, so later calls retry the
   * platform lookup.
   */
  private static String machineId = null;
  private static final String MACHINE_ID_SALT = "d0ntg0ch4s1ngw4t3rf4lls";

  /**
   * An anonymized hashed machine serial number, SHA-256 with a salt thrown in
   * that should make it infeasible to recover the original machine serial. On
   * Mac this is the serial number from the systems profiler, on Windows this is
   * the BIOS serial number as returned from wmic, on Linux this is the contents
   * of /etc/machine-id. Returns null if no id could be determined.
   *
   * @return Anonymized machine id string, formatted <nux/mac/win>-<hash>
   */
  public static String getMachineId() {
    // Returns the cached id, so the platform command or file read runs at most once after it
    // succeeds.
    if (machineId != null) {
      return machineId;
    }
    String rawMachineId = null;
    String prefix = "";
    switch (Platform.get()) {
    case LINUX:
      try {
        prefix = "nux";
        // Trimming and removing newlines keep the hash stable whatever line endings the file has.
        rawMachineId = Files.readString(Paths.get("/etc/machine-id")).trim().replace("\n", "");
      } catch (IOException iox) {
        Chromatik.error(iox, "Could not read Linux machine id: " + iox.getMessage());
      }
      break;
    case MACOSX:
      prefix = "mac";
      try {
        Process p = Runtime.getRuntime().exec(new String[] { "system_profiler", "SPHardwareDataType" });
        try (BufferedReader input = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
          String line;
          while ((line = input.readLine()) != null) {
            if (line.indexOf("Serial Number (system)") != -1) {
              // Keeps the text after the first colon; if several lines match, the last one wins.
              rawMachineId = line.substring(line.indexOf(':') + 1).trim();
            }
          }
        }
      } catch (Exception x) {
        Chromatik.error(x, "Could not determine Mac serial number: " + x.getMessage());
      }
      break;
    case WINDOWS:
      prefix = "win";
      try {
        Process p = Runtime.getRuntime().exec(new String[] { "wmic", "bios", "get", "serialnumber" });
        try (BufferedReader input = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
          String line;
          while ((line = input.readLine()) != null) {
            // Every output line other than the header overwrites the value, so the last such line
            // read is the one hashed.
            if (!line.trim().equals("SerialNumber")) {
              rawMachineId = line.trim();
            }
          }
        }
      } catch (Exception x) {
        Chromatik.error(x, "Could not determine Windows serial number: " + x.getMessage());
      }
      break;
    }
    if (rawMachineId != null) {
      try {
        byte[] hash = MessageDigest.getInstance("SHA-256")
            .digest((rawMachineId + MACHINE_ID_SALT).getBytes(StandardCharsets.UTF_8));
        // SHA-256 yields 32 bytes, which Base64 encodes as 44 characters, so on Linux the result
        // is "nux-" followed by those 44 characters.
        machineId = prefix + "-" + Base64.getEncoder().encodeToString(hash);
      } catch (NoSuchAlgorithmException nsax) {
        Chromatik.error(nsax, "Could not hash machine id: " + nsax.getMessage());
      }
    }
    return machineId;
  }

  private static X509Certificate getCertificate() throws CertificateException, InvalidKeyException,
      NoSuchAlgorithmException, NoSuchProviderException, SignatureException, IOException {
    CertificateFactory cf = CertificateFactory.getInstance("X.509");
    // Loads the certificate bundled as a resource and checks that it is signed by its own key; if
    // that fails, an exception is thrown and the license cannot verify.
    X509Certificate certificate = (X509Certificate) cf
        .generateCertificate(GLXUtils.loadResourceStream("cert/chromatik-1.0.0.pem"));

    PublicKey pk = certificate.getPublicKey();

    // Throws SignatureException
    certificate.verify(pk);

    return certificate;
  }

  private static File getLicenseFile() {
    return getLicenseFile("");
  }

  private static void backupLicenseFile(File licenseFile) {
    try {
      // The pattern puts ".bak." before a date-time stamp, so the backup name becomes
      // ".license-.bak." plus the stamp, and backups from different seconds do not collide.
      String suffix = new SimpleDateFormat("'.bak.'yyyy.MM.dd-HH.mm.ss").format(Calendar.getInstance().getTime());
      File backupLicenseFile = getLicenseFile("-" + suffix);
      // If a backup with the same stamp already exists, nothing is moved, and the caller's write
      // then overwrites the current file.
      if (!backupLicenseFile.exists()) {
        Files.move(licenseFile.toPath(), backupLicenseFile.toPath());
      }
    } catch (Exception x) {
      Chromatik.error(x, "Error backing up license file: " + x.getLocalizedMessage());
    }
  }

  private static File getLicenseFile(String suffix) {
    // Resolves to a hidden file in a fixed folder under the user's home; the suffix is used only
    // for backup names.
    return new File(new File(System.getProperty("user.home"), "Chromatik"), ".license" + suffix);
  }

  /**
   * Try to verify that the license exists and is presently in effect, loads it
   * into memory
   */
  public static void everyone_knows_that_java_is_easy_to_decompile__so_i_decided_not_to_needlessly_obfuscate_this_software__but_i_have_spent_a_lot_of_time_working_on_it___if_you_want_to_modify_it_or_have_a_problem_with_the_licensing_i_will_be_happy_to_hear_from_you_directly__please_dont_break_the_eula__instead_just_contact_me__mark_at_chromatik_dot_co() {
    File licenseFile = getLicenseFile();
    // A missing file is not an error: the placeholder license stays in effect.
    if (!licenseFile.exists()) {
      Chromatik.log("No Chromatik license present, features will be limited.");
      return;
    }
    String licenseContent;
    try {
      licenseContent = new String(Files.readAllBytes(licenseFile.toPath()));
    } catch (IOException iox) {
      Chromatik.error(iox, "Chromatik license found but could not be read");
      return;
    }
    yep_me_again__please_email_mark_at_chromatik_dot_co_instead_of_decompiling__thanks(licenseContent);
  }

  private static String matchLine(String[] lines, String key) throws Exception {
    return matchLine(lines, key, null);
  }

  /**
   * Returns the text after the first line that starts with key plus "=", so "type=PRO" yields
   * "PRO" for key "type" and a line "types=X" does not match. With no match, it returns the
   * default if one is given; otherwise it throws, and the verifier rejects the license.
   */
  private static String matchLine(String[] lines, String key, String def) throws Exception {
    String keyPrefix = key + "=";
    for (String line : lines) {
      if (line.startsWith(keyPrefix)) {
        return line.substring(keyPrefix.length());
      }
    }
    if (def != null) {
      return def;
    }
    throw new Exception("Field missing in license data: " + key);
  }

  private static boolean yep_me_again__please_email_mark_at_chromatik_dot_co_instead_of_decompiling__thanks(
      String licenseContent) {
    // Read out contents...
    String[] licenseLines = licenseContent.split("\n");
    String name, email, version, type, date, packages, signature, machine, expires;
    try {
      name = matchLine(licenseLines, "name");
      email = matchLine(licenseLines, "email");
      version = matchLine(licenseLines, "version");
      type = matchLine(licenseLines, "type");
      date = matchLine(licenseLines, "date");
      packages = matchLine(licenseLines, "packages");
      signature = matchLine(licenseLines, "sig");
      // These two fields default to empty and are optional; every other field must be present.
      machine = matchLine(licenseLines, "machine", "");
      expires = matchLine(licenseLines, "expires", "");
    } catch (Exception x) {
      Chromatik.error(x.getMessage());
      return false;
    }
    if (!version.startsWith("1.0.0")) {
      Chromatik.error("License unsupported, version " + version + " not supported by Chromatik 1.0.0");
      return false;
    }
    // A computed id always has the prefix-dash-hash form and a failed lookup gives null, so
    // neither equals the empty default. In effect the license needs a machine line equal to this
    // machine's id.
    if (!machine.equals(getMachineId())) {
      Chromatik.error("License file does not match machine");
      return false;
    }
    if (!expires.isEmpty()) {
      try {
        // Expiry is in epoch seconds and is exclusive, so a license with expires=1000 is rejected
        // from second 1000 on. A value that is not numeric or is beyond int range throws and is
        // rejected.
        if (Instant.now().getEpochSecond() >= Integer.parseInt(expires)) {
          Chromatik.error("License file has expired");
          return false;
        }
      } catch (Exception x) {
        Chromatik.error(x, "License file contains invalid expires value: " + expires);
        return false;
      }
    }

    // Verify signature
    String dataToSign = "name=" + name + "\n" +
        "email=" + email + "\n" +
        "version=" + version + "\n" +
        "date=" + date + "\n" +
        "type=" + type + "\n" +
        "packages=" + packages + "\n" +
        "machine=" + machine + "\n";
    // The signed text is rebuilt in this fixed order, not taken from the file, so line order and
    // extra lines in the file do not affect verification. The expires line is signed only when it
    // is present.
    if (!expires.isEmpty()) {
      dataToSign += "expires=" + expires + "\n";
    }

    try {
      Signature sig = Signature.getInstance("SHA1withRSA");
      sig.initVerify(getCertificate().getPublicKey());
      sig.update(dataToSign.getBytes("UTF-8"));
      if (!sig.verify(Base64.getDecoder().decode(signature))) {
        Chromatik.error("License signature did not verify, possibly corrupted or out of date?");
        return false;
      }
      // An unknown type name makes valueOf throw, which the catch below turns into a rejection
      // before any state changes. Packages are comma-separated.
      license = new License(Type.valueOf(type), name, email, version, date, packages.split(","));
      changed.bang();
      Chromatik.log("Licensed to " + name + " <" + email + "> - version " + version + " " + type + " - " + packages);
      return true;
    } catch (Exception x) {
      Chromatik.error(x, "Unexpected error verifying license contents, possibly corrupted?");
      return false;
    }
  }

  public String getLicenseType() {
    return version + " " + type;
  }

  public String getLicenseOwner() {
    return name + " <" + email + ">";
  }

  public static class LicenseResponse {
    public boolean success = false;
    public String message = null;
  }

  public interface LicenseCallback {
    public void licenseCallback(LicenseResponse response);
  }

  private static int remainingAttempts = 3;

  /**
   * Each call uses up one attempt, counting 3, 2, 1, so the fourth and later calls return without
   * ever calling the callback.
   */
  public static void register(String code, LicenseCallback callback) {
    if (remainingAttempts-- <= 0) {
      // Out of attempts
      return;
    }
    // The request runs on a new thread, and the callback is invoked on that thread, not the
    // caller's.
    new Thread(() -> {
      LicenseResponse response = licenseAttempt(code);
      callback.licenseCallback(response);
    }).start();
  }

  private static final String KEY_LICENSE = "license";
  private static final String KEY_ERROR = "error";

  private static LicenseResponse licenseAttempt(String code) {
    LicenseResponse response = new LicenseResponse();
    try {
      long timestamp = Instant.now().getEpochSecond();

      // Simple checksum of the timestamp
      long checksum = ((timestamp * 919) % 999331);

      // The server base can be overridden with a system property; the code is URL-encoded, but the
      // machine id is appended as is.
      URL url = new URL(System.getProperty("chromatik.licenseServer", "https://licensing.example") + "/authorize/?code="
          + URLEncoder.encode(String.valueOf(code), StandardCharsets.UTF_8) + "&machine=" + getMachineId()
          + "&version=1.0.0&p1=" + timestamp + "&p2=" + checksum);
      URLConnection connection = url.openConnection();
      connection.setRequestProperty("User-Agent", "Chromatik/1.0.0");

      try (BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
        JsonObject jsonResponse = new Gson().fromJson(in, JsonObject.class);

        // An error key takes precedence over a license key. If neither is present, or the license
        // fails verification, success stays false and message stays null.
        if (jsonResponse.has(KEY_ERROR)) {
          response.message = jsonResponse.get(KEY_ERROR).getAsString();
        } else if (jsonResponse.has(KEY_LICENSE)) {
          String licenseContent = jsonResponse.get(KEY_LICENSE).getAsString();
          // Verification also installs the license in memory before anything is written, so a
          // license that fails verification never replaces the file on disk.
          boolean valid = yep_me_again__please_email_mark_at_chromatik_dot_co_instead_of_decompiling__thanks(
              licenseContent);
          if (valid) {
            File licenseFile = getLicenseFile();
            if (licenseFile.exists()) {
              // The existing file is moved aside first, so the write below creates a fresh file
              // instead of overwriting the old license.
              backupLicenseFile(licenseFile);
            }
            Files.write(licenseFile.toPath(), licenseContent.getBytes("UTF-8"));
            response.success = true;
          }
        }
      }
    } catch (IOException iox) {
      // Network and file errors get a retry-later message; anything else, including a malformed
      // response, gets a generic failure message.
      Chromatik.error(iox, "Error authorizing license code: " + iox.getLocalizedMessage());
      response.message = "Authorization is temporarily unavailable.";
    } catch (Exception x) {
      Chromatik.error(x, "Error authorizing license: " + x.getLocalizedMessage());
      response.message = "Sorry, authorization attempt failed.";
    }
    return response;
  }

  private static final String FLAG_AUTHORIZE = "--authorize";
  private static final String FLAG_REAUTHORIZE = "--reauthorize";
  private static final String FLAG_SHOW_LICENSE = "--show-license";
  private static final String FLAG_SHOW_MACHINE_ID = "--show-machine-id";

  /**
   * Handle license flags coming in on the command-line
   *
   * @param args Application command-line args
   * @return Whether a license flag was handled
   */
  static boolean licenseCLI(String[] args) {
    // Informational flags, handled and returned immediately
    for (String arg : args) {
      // Informational flags are checked first and win wherever they appear, ahead of any authorize
      // flag.
      if (FLAG_SHOW_LICENSE.equals(arg)) {
        // Loads the license from disk first, so the output reflects the file rather than whatever
        // was installed earlier in this run.
        everyone_knows_that_java_is_easy_to_decompile__so_i_decided_not_to_needlessly_obfuscate_this_software__but_i_have_spent_a_lot_of_time_working_on_it___if_you_want_to_modify_it_or_have_a_problem_with_the_licensing_i_will_be_happy_to_hear_from_you_directly__please_dont_break_the_eula__instead_just_contact_me__mark_at_chromatik_dot_co();
        License license = get();
        System.out.println("License type: " + license.type);
        if (license.type != Type.NONE) {
          System.out.println("Name: " + license.name);
          System.out.println("Email: " + license.email);
          System.out.println("Version: " + license.version);
          System.out.println("Date: " + license.date);
          if (!license.packages.isEmpty()) {
            System.out.println("Packages: " + String.join(", ", license.packages));
          }
        }
        return true;
      }
      if (FLAG_SHOW_MACHINE_ID.equals(arg)) {
        System.out.println(getMachineId());
        return true;
      }
    }
    boolean authorize = false;
    boolean reauthorize = false;
    try {
      String code = null;
      for (int i = 0; i < args.length; ++i) {
        if (FLAG_AUTHORIZE.equals(args[i])) {
          authorize = true;
          // The argument after the flag is consumed as the code; if several flags appear, the last
          // code wins, and a flag at the end leaves any earlier code unchanged.
          if (i < args.length - 1) {
            code = args[++i];
          }
        } else if (FLAG_REAUTHORIZE.equals(args[i])) {
          authorize = reauthorize = true;
          if (i < args.length - 1) {
            code = args[++i];
          }
        }
      }
      if (authorize) {
        if (code == null || (code.length() != AUTHORIZATION_CODE_LENGTH)) {
          Chromatik.error("Authorization code must be " + AUTHORIZATION_CODE_LENGTH + " characters long");
        } else {
          File file = getLicenseFile();
          // A plain authorize refuses to replace an existing license file; the reauthorize flag
          // bypasses this check, and the old file is then backed up during the attempt.
          if (file.exists() && !reauthorize) {
            Chromatik.error("Machine already licensed, use --reauthorize to update/replace license");
          } else {
            LicenseResponse response = licenseAttempt(code);
            if (response.success) {
              Chromatik.log("License successfully updated.");
            } else {
              Chromatik.error("Authorization failed" + ((response.message != null) ? (": " + response.message) : ""));
            }
          }
        }
      }
    } catch (Exception x) {
      Chromatik.error("Error attempting to authorize from CLI: " + x.getMessage());
    }
    // Reports only that an authorize flag was handled, not whether authorization succeeded.
    return authorize;
  }

}
