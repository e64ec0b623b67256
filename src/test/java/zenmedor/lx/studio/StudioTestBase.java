/*
 * Gives each test a program built headless in a fresh temporary home folder. It also provides
 * helpers that act as a user: key and mouse events sent through the UI's dispatch, and tree
 * searches that see children which getChildren leaves out. startProgram switches user.home before
 * start runs the licence loader and builds the program. A refusing licence server is optional and
 * is stopped after each test.
 */
package zenmedor.lx.studio;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import zenmedor.glx.event.Event;
import zenmedor.glx.event.KeyEvent;
import zenmedor.glx.event.MouseEvent;
import zenmedor.glx.ui.UI2dComponent;
import zenmedor.glx.ui.UI2dContainer;
import zenmedor.glx.ui.component.UIButton;

import com.sun.net.httpserver.HttpServer;

/**
 * Builds the program headless the way main does, with a scratch program folder and no licence,
 * and acts on it as a user does: keys and mouse events dispatched to its UI.
 */
public abstract class StudioTestBase {

  /**
   * The modifier masks are re-exported so subclasses can combine them with CMD.
   */
  public static final int SHIFT = Event.SHIFT, CONTROL = Event.CONTROL, ALT = Event.ALT;

  @TempDir
  protected Path home;

  protected Chromatik lx;
  protected LXStudio.UI ui;

  @BeforeEach
  public void startProgram() throws IOException {
    // Must come before start, so the program's folders resolve under this test's folder.
    System.setProperty("user.home", this.home.toString());
    this.lx = start();
    this.ui = this.lx.ui;
  }

  private HttpServer licenseServer;
  protected final AtomicInteger licenseRequests = new AtomicInteger();

  /**
   * Runs a local licensing server that refuses every code with this message (counting requests in
   * licenseRequests) and points the program at it until the test ends.
   */
  protected void refusingLicenseServer(String message) throws IOException {
    // Port 0 takes any free port, which is read back when the property is set.
    this.licenseServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    this.licenseServer.createContext("/authorize/", x -> {
      this.licenseRequests.incrementAndGet();
      // Every reply is a 200 whose body carries the message as an error. The message is inserted
      // as it is, so it must not contain quotes or backslashes.
      byte[] body = ("{\"error\": \"" + message + "\"}").getBytes(StandardCharsets.UTF_8);
      x.sendResponseHeaders(200, body.length);
      x.getResponseBody().write(body);
      x.close();
    });
    this.licenseServer.start();
    System.setProperty("chromatik.licenseServer", "http://127.0.0.1:" + this.licenseServer.getAddress().getPort());
  }

  @AfterEach
  public void stopLicenseServer() {
    // Only tests that started a server have one to stop; clearing the property stops later tests
    // from being pointed at the stopped port.
    if (this.licenseServer != null) {
      this.licenseServer.stop(0);
      System.clearProperty("chromatik.licenseServer");
    }
  }

  /**
   * Loads the licence and builds the program, as main does.
   */
  public static Chromatik start() throws IOException {
    // The licence is loaded before the program is constructed, so License.get holds its result by
    // then.
    License.everyone_knows_that_java_is_easy_to_decompile__so_i_decided_not_to_needlessly_obfuscate_this_software__but_i_have_spent_a_lot_of_time_working_on_it___if_you_want_to_modify_it_or_have_a_problem_with_the_licensing_i_will_be_happy_to_hear_from_you_directly__please_dont_break_the_eula__instead_just_contact_me__mark_at_chromatik_dot_co();
    return new Chromatik(new LXStudio.Flags());
  }

  /**
   * Presses and releases a key; keyCode is the toolkit's (GLFW) number.
   */
  protected void key(int keyCode, char keyChar, int modifiers) {
    // Sends both edges, so a note played on the computer keyboard also gets its release.
    this.ui.dispatch(new KeyEvent(KeyEvent.Action.PRESS, keyCode, keyChar, modifiers));
    this.ui.dispatch(new KeyEvent(KeyEvent.Action.RELEASE, keyCode, keyChar, modifiers));
  }

  protected void key(char letter) {
    // Letter key codes are the uppercase characters, so 'a' becomes code 'A' with char 'a'.
    key(Character.toUpperCase(letter), letter, 0);
  }

  protected void type(String text) {
    for (char c : text.toCharArray()) {
      key(c);
    }
  }

  /**
   * Presses and releases each key, with no modifier.
   */
  protected void keys(int... keyCodes) {
    for (int keyCode : keyCodes) {
      // No character is sent, for keys such as F5 that have none.
      key(keyCode, (char) 0, 0);
    }
  }

  /**
   * A left-button mouse event at x, y within c.
   */
  protected void mouse(MouseEvent.Action action, UI2dComponent c, float x, float y, int modifiers) {
    // Coordinates given relative to c are made absolute before dispatch.
    this.ui.dispatch(new MouseEvent(action, c.getAbsoluteX() + x, c.getAbsoluteY() + y, MouseEvent.BUTTON_LEFT, modifiers));
  }

  protected void click(UI2dComponent c) {
    click(c, MouseEvent.BUTTON_LEFT, 1);
  }

  protected void click(UI2dComponent c, int button, int count) {
    // Aims at the centre of c, and passes count into both events.
    float x = c.getAbsoluteX() + c.getWidth() / 2, y = c.getAbsoluteY() + c.getHeight() / 2;
    this.ui.dispatch(new MouseEvent(MouseEvent.Action.PRESS, x, y, button, 0, count, 0));
    this.ui.dispatch(new MouseEvent(MouseEvent.Action.RELEASE, x, y, button, 0, count, 0));
  }

  /**
   * Every component of the given class in the UI tree, its layers and an open overlay.
   */
  protected <T> List<T> findAll(Class<T> cls) {
    List<T> found = new ArrayList<>();
    // Copies the list so that adding the overlay leaves the UI's own layer list untouched.
    List<UI2dComponent> roots = new ArrayList<>(this.ui.getLayers());
    if (this.ui.getContextOverlay() != null) {
      roots.add(this.ui.getContextOverlay());
    }
    roots.forEach(root -> collect(root, cls, found));
    return found;
  }

  /**
   * The first button in the UI with this description.
   */
  protected UIButton described(String description) {
    // Throws when no button matches, whereas button returns null.
    return findAll(UIButton.class).stream().filter(b -> description.equals(b.getDescription())).findFirst().get();
  }

  protected <T> T find(Class<T> cls) {
    List<T> found = findAll(cls);
    // Returns null when nothing matches, whereas the root form below throws.
    return found.isEmpty() ? null : found.get(0);
  }

  /**
   * Every component of the given class within root, including those beside a container's content
   * target, which getChildren leaves out.
   */
  protected static <T> List<T> findAll(UI2dComponent root, Class<T> cls) {
    List<T> found = new ArrayList<>();
    collect(root, cls, found);
    return found;
  }

  /**
   * The first button in root or under it showing this label, or null.
   */
  protected static UIButton button(UI2dComponent root, String label) {
    return findAll(root, UIButton.class).stream().filter(b -> label.equals(b.getLabel())).findFirst().orElse(null);
  }

  protected static <T> T find(UI2dComponent root, Class<T> cls) {
    // Throws IndexOutOfBoundsException when nothing matches.
    return findAll(root, cls).get(0);
  }

  private static <T> void collect(UI2dComponent c, Class<T> cls, List<T> found) {
    if (cls.isInstance(c)) {
      found.add(cls.cast(c));
    }
    if (c instanceof UI2dContainer) {
      try {
        // Reads the private children field directly, because getChildren leaves out components
        // placed beside a container's content target.
        Field children = UI2dContainer.class.getDeclaredField("children");
        children.setAccessible(true);
        // Walks a copy of the list, so a change to the container's list during the walk cannot
        // break the iteration.
        for (Object child : new ArrayList<>((List<?>) children.get(c))) {
          collect((UI2dComponent) child, cls, found);
        }
      } catch (ReflectiveOperationException x) {
        // A missing field means the test setup no longer matches the UI classes, so it is reported
        // as a failure.
        throw new AssertionError(x);
      }
    }
  }

}
