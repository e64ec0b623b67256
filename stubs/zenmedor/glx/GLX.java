/* Stand-in for the UI toolkit: plain, only what this program calls. */
package zenmedor.glx;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Graphics;
import java.awt.GraphicsEnvironment;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseWheelEvent;
import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;
import javax.swing.*;
import zenmedor.glx.event.*;
import zenmedor.glx.ui.UI;
import zenmedor.lx.LX;
import zenmedor.lx.model.LXModel;

/** Opens one Swing window unless headless; run() drives the engine and UI frames on the Swing event thread. */
public abstract class GLX extends LX {

  public static class Flags extends LX.Flags {
    public String windowTitle = "GLX";
  }

  protected final Flags flags;

  protected final UI ui;

  private int windowWidth = 1280, windowHeight = 800;
  private JComponent canvas;
  private Timer timer;
  private boolean started;
  private long lastFrameNanos;
  private final Set<Integer> keysDown = new HashSet<>();

  protected GLX(Flags flags, LXModel model) throws IOException {
    super(flags, model);
    this.flags = flags;
    this.ui = buildUI();
    this.preferences.uiZoom.addListener(p -> this.ui.resize());
    if (!GraphicsEnvironment.isHeadless()) {
      try {
        SwingUtilities.invokeAndWait(this::openWindow);
      } catch (Exception x) {
        error(x, "Could not open the window");
      }
    }
  }

  protected abstract UI buildUI() throws IOException;

  private float zoom() { return this.preferences.uiZoom.getValuei() / 100f; }

  public float getUIWidth() { return this.windowWidth / zoom(); }

  public float getUIHeight() { return this.windowHeight / zoom(); }

  public void setWindowSize(int width, int height) {
    if (width != this.windowWidth || height != this.windowHeight) {
      this.windowWidth = width;
      this.windowHeight = height;
      this.ui.resize();
    }
  }

  private void openWindow() {
    JFrame frame = new JFrame(this.flags.windowTitle);
    this.canvas = new JComponent() {
      @Override
      protected void paintComponent(Graphics g) {
        if (started) {
          try {
            GLX.this.ui.paint((Graphics2D) g.create(), zoom());
          } catch (RuntimeException x) {
            error(x, "Could not paint the UI");
          }
        } else {
          g.setColor(Color.BLACK);
          g.fillRect(0, 0, getWidth(), getHeight());
        }
      }
    };
    this.canvas.setPreferredSize(new Dimension(this.windowWidth, this.windowHeight));
    this.canvas.setFocusable(true);
    this.canvas.setFocusTraversalKeysEnabled(false);
    MouseAdapter mouse = new MouseAdapter() {
      @Override public void mousePressed(java.awt.event.MouseEvent e) { mouse(e, MouseEvent.Action.PRESS); }
      @Override public void mouseReleased(java.awt.event.MouseEvent e) { mouse(e, MouseEvent.Action.RELEASE); }
      @Override public void mouseDragged(java.awt.event.MouseEvent e) { mouse(e, MouseEvent.Action.DRAG); }
      @Override public void mouseMoved(java.awt.event.MouseEvent e) { mouse(e, MouseEvent.Action.MOVE); }
      @Override public void mouseWheelMoved(MouseWheelEvent e) { mouse(e, MouseEvent.Action.SCROLL); }
    };
    this.canvas.addMouseListener(mouse);
    this.canvas.addMouseMotionListener(mouse);
    this.canvas.addMouseWheelListener(mouse);
    this.canvas.addKeyListener(new KeyAdapter() {
      @Override public void keyPressed(java.awt.event.KeyEvent e) { key(e, !keysDown.add(e.getKeyCode())); }
      @Override public void keyReleased(java.awt.event.KeyEvent e) { keysDown.remove(e.getKeyCode()); key(e, false); }
    });
    this.canvas.addComponentListener(new ComponentAdapter() {
      @Override
      public void componentResized(ComponentEvent e) {
        if (started && canvas.getWidth() > 0 && canvas.getHeight() > 0) {
          setWindowSize(canvas.getWidth(), canvas.getHeight());
        }
      }
    });
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    frame.getContentPane().add(this.canvas);
    frame.pack();
    frame.setLocationRelativeTo(null);
    frame.setVisible(true);
    this.canvas.requestFocusInWindow();
  }

  /**
   * Saves the project to its file, asking for one in a save dialog when there is none (cancel
   * saves nothing), and shows what the save reports as an error.
   */
  public void saveProject() {
    File file = getProject();
    if (file == null) {
      JFileChooser chooser = new JFileChooser();
      int option = chooser.showSaveDialog(this.canvas);
      this.canvas.requestFocus();
      if (option != JFileChooser.APPROVE_OPTION) {
        return;
      }
      file = chooser.getSelectedFile();
    }
    Throwable error = getLastError();
    saveProject(file);
    if (getLastError() != error) {
      this.ui.showError();
    }
  }

  private void key(java.awt.event.KeyEvent e, boolean repeat) {
    try {
      if (this.started) {
        this.ui.dispatch(KeyEvent.fromAwt(e, modifiers(e), repeat));
      }
    } catch (RuntimeException x) {
      error(x, "Unhandled exception in key event");
    }
    repaintIfDirty();
  }

  private void mouse(java.awt.event.MouseEvent e, MouseEvent.Action action) {
    if (!this.started) {
      return;
    }
    int button = SwingUtilities.isRightMouseButton(e) ? MouseEvent.BUTTON_RIGHT
      : SwingUtilities.isMiddleMouseButton(e) ? MouseEvent.BUTTON_MIDDLE : MouseEvent.BUTTON_LEFT;
    float wheel = (e instanceof MouseWheelEvent) ? (float) ((MouseWheelEvent) e).getPreciseWheelRotation() : 0;
    float z = zoom();
    try {
      this.ui.dispatch(new MouseEvent(action, e.getX() / z, e.getY() / z, button, modifiers(e), e.getClickCount(), wheel));
    } catch (RuntimeException x) {
      error(x, "Unhandled exception in mouse event");
    }
    if (action == MouseEvent.Action.PRESS) {
      this.canvas.requestFocusInWindow();
    }
    repaintIfDirty();
  }

  private static int modifiers(java.awt.event.InputEvent e) {
    int m = e.getModifiersEx();
    return ((m & java.awt.event.InputEvent.SHIFT_DOWN_MASK) != 0 ? Event.SHIFT : 0)
      | ((m & java.awt.event.InputEvent.CTRL_DOWN_MASK) != 0 ? Event.CONTROL : 0)
      | ((m & java.awt.event.InputEvent.ALT_DOWN_MASK) != 0 ? Event.ALT : 0)
      | ((m & java.awt.event.InputEvent.META_DOWN_MASK) != 0 ? Event.META : 0);
  }

  private void repaintIfDirty() {
    if (this.canvas != null && this.ui.isDirty()) {
      this.canvas.repaint();
    }
  }

  private int frameDelay() {
    return Math.max(1, (int) Math.round(1000 / Math.max(1, this.engine.framesPerSecond.getValue())));
  }

  public void run() {
    SwingUtilities.invokeLater(() -> {
      if (this.timer != null) {
        return;
      }
      this.started = true;
      if (this.canvas != null && this.canvas.getWidth() > 0) {
        setWindowSize(this.canvas.getWidth(), this.canvas.getHeight());
        this.canvas.repaint();
      }
      this.lastFrameNanos = System.nanoTime();
      this.timer = new Timer(frameDelay(), e -> frame());
      this.timer.start();
    });
  }

  private void frame() {
    long now = System.nanoTime();
    double deltaMs = (now - this.lastFrameNanos) / 1e6;
    this.lastFrameNanos = now;
    try {
      this.engine.frame();
      this.ui.loop(deltaMs);
    } catch (RuntimeException x) {
      error(x, "Unhandled exception in frame");
    }
    this.timer.setDelay(frameDelay());
    repaintIfDirty();
  }
}
