/* Engine stand-in. */
package zenmedor.lx;

import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.io.*;
import java.lang.reflect.*;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.*;

import com.google.gson.*;

import zenmedor.lx.command.LXCommandEngine;
import zenmedor.lx.model.LXModel;
import zenmedor.lx.structure.LXStructure;

public class LX {

  public static class Flags {
    public boolean zeroconf, autosave;
    public String zeroconfServiceName = "LX";
  }

  public interface Listener {
    default void modelChanged(LX lx, LXModel model) {}
  }

  @FunctionalInterface
  public interface ProjectListener {
    /** TRY comes before a project file is opened, then OPEN or FAIL. */
    enum Change {
      TRY, OPEN, SAVE, FAIL
    }

    void projectChanged(File file, Change change);
  }

  public LXPermissions permissions;
  public final LXPreferences preferences;
  public final LXCommandEngine command;
  public final LXEngine engine;
  public final LXStructure structure;
  public final LXRegistry registry;

  private final List<Listener> listeners = new ArrayList<>();
  private final List<ProjectListener> projectListeners = new ArrayList<>();
  private final Map<String, LXSerializable> externals = new LinkedHashMap<>();
  private Exception lastError = null;
  private File project = null;
  public String clipboardString = null;

  protected LX(Flags flags, LXModel model) {
    this.permissions = instantiatePermissions();
    this.preferences = new LXPreferences(this);
    this.command = new LXCommandEngine(this);
    this.engine = new LXEngine(this);
    this.structure = new LXStructure(this, model);
    this.registry = instantiateRegistry(this);
    this.registry.loadPackages();
    this.engine.updateRestrictions();
    log("Started, program folder " + getMediaPath());
  }

  protected LXPermissions instantiatePermissions() {
    return new LXPermissions() {
      public int getMaxRenderPoints() { return 0; }
      public int getMaxOutputPoints() { return 0; }
      public boolean canSave() { return false; }
      public boolean canRunPlugins() { return false; }
    };
  }

  protected LXRegistry instantiateRegistry(LX lx) { return new LXRegistry(lx); }

  public void setPermissions(LXPermissions permissions) {
    this.permissions = permissions;
    this.engine.updateRestrictions();
  }

  public void modelChanged(LXModel model) {
    this.engine.updateRestrictions();
    for (Listener l : new ArrayList<>(this.listeners)) l.modelChanged(this, model);
  }

  public void addListener(Listener listener) { this.listeners.add(listener); }

  public void addProjectListener(ProjectListener listener) { this.projectListeners.add(listener); }

  private void fireProject(File file, ProjectListener.Change change) {
    for (ProjectListener l : new ArrayList<>(this.projectListeners)) l.projectChanged(file, change);
  }

  /** An object saved in the project, and loaded from it, under key. */
  public void registerExternal(String key, LXSerializable serializable) {
    this.externals.put(key, serializable);
  }

  public void openProject(File file) {
    fireProject(file, ProjectListener.Change.TRY);
    try {
      JsonObject object = readJson(file);
      this.structure.load(this, LXSerializable.Utils.object(object, "structure"));
      this.engine.load(this, LXSerializable.Utils.object(object, "engine"));
      JsonObject externals = LXSerializable.Utils.object(object, "externals");
      this.externals.forEach((key, external) -> {
        if (externals.has(key)) external.load(this, externals.getAsJsonObject(key));
      });
      this.project = file;
      log("Opened project " + file);
      fireProject(file, ProjectListener.Change.OPEN);
    } catch (Exception x) {
      pushError(x, "Could not open project " + file.getName() + "\n" + x.getLocalizedMessage());
      fireProject(file, ProjectListener.Change.FAIL);
    }
  }

  public void saveProject(File file) {
    if (!this.permissions.canSave()) {
      pushError(null, "Saving projects is not permitted by the current license: " + file.getName());
      return;
    }
    JsonObject object = new JsonObject();
    object.add("structure", LXSerializable.Utils.toObject(this, this.structure));
    object.add("engine", LXSerializable.Utils.toObject(this, this.engine));
    JsonObject externals = new JsonObject();
    this.externals.forEach((key, external) -> externals.add(key, LXSerializable.Utils.toObject(this, external)));
    object.add("externals", externals);
    if (writeJson(file, object)) {
      this.project = file;
      log("Saved project " + file);
      fireProject(file, ProjectListener.Change.SAVE);
    } else {
      pushError(null, "Could not save project " + file.getName());
    }
  }

  /** The file of the last project opened or saved, or null. */
  public File getProject() { return this.project; }

  public void reloadContent() { this.registry.reloadContent(); }

  /** Whether cls is a public concrete class with a public (LX) or no-argument constructor. */
  public boolean canInstantiate(Class<?> cls) {
    int modifiers = cls.getModifiers();
    return Modifier.isPublic(modifiers) && !Modifier.isAbstract(modifiers) && Arrays.stream(cls.getConstructors())
      .map(Constructor::getParameterTypes).anyMatch(t -> t.length == 0 || (t.length == 1 && t[0].isAssignableFrom(getClass())));
  }

  public <T> T instantiate(Class<T> cls) throws ReflectiveOperationException {
    try {
      return cls.getConstructor(LX.class).newInstance(this);
    } catch (NoSuchMethodException x) {
      return cls.getConstructor().newInstance();
    }
  }

  /** Keeps the error, with message as its message, for the user interface to show, and logs it. */
  public void pushError(Throwable cause, String message) {
    this.lastError = new Exception(message, cause);
    error(cause, message);
  }

  public Throwable getLastError() { return this.lastError; }

  public void setSystemClipboardString(String string) {
    this.clipboardString = string;
    if (!GraphicsEnvironment.isHeadless()) {
      Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(string), null);
    }
  }

  public static JsonObject readJson(File file) throws IOException {
    return JsonParser.parseString(Files.readString(file.toPath())).getAsJsonObject();
  }

  /** Writes pretty-printed JSON, creating folders as needed; false (logged) on failure. */
  public static boolean writeJson(File file, JsonObject object) {
    try {
      file.getAbsoluteFile().getParentFile().mkdirs();
      Files.writeString(file.toPath(), new GsonBuilder().setPrettyPrinting().create().toJson(object));
      return true;
    } catch (IOException x) {
      error(x, "Could not write " + file);
      return false;
    }
  }

  private static final String LOG_NAME = "LX-" + new SimpleDateFormat("yyyy.MM.dd-HH.mm.ss").format(new Date()) + ".log";

  /** The program folder, ~/Chromatik, read from user.home on each call. */
  public static File getMediaPath() { return new File(System.getProperty("user.home"), "Chromatik"); }

  /** This run's log file, in the program folder's Logs, created if needed; null if it can't be. */
  public static File getLogFile() {
    File file = new File(new File(getMediaPath(), "Logs"), LOG_NAME);
    try {
      file.getParentFile().mkdirs();
      return (file.exists() || file.createNewFile()) ? file : null;
    } catch (IOException x) {
      return null;
    }
  }

  public static void log(String message) { write(System.out, message, null); }

  public static void error(String message) { error(null, message); }

  public static void error(Throwable x, String message) { write(System.err, "ERROR: " + message, x); }

  private static synchronized void write(PrintStream out, String message, Throwable x) {
    String line = "[LX " + new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date()) + "] " + message;
    out.println(line);
    if (x != null) x.printStackTrace(out);
    File file = getLogFile();
    if (file != null) {
      try (PrintWriter writer = new PrintWriter(new FileWriter(file, true))) {
        writer.println(line);
        if (x != null) x.printStackTrace(writer);
      } catch (IOException ignored) {
        // Logging never fails the caller
      }
    }
  }
}
