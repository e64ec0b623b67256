/*
 * Builds the left pane as three tabbed sections, CONTENT, MODEL and GLOBAL, in a fixed width of
 * 208, and starts on MODEL. CONTENT holds the package, plugin, pattern and effect browsers. MODEL
 * holds the model and fixture managers, the fixture inspector and error list, views, sound stage,
 * output and camera panels. GLOBAL holds the audio, envelop, reaper, palette and snapshot panels.
 * The fixture manager and inspector are shown only while the structure's isStatic parameter is
 * off.
 */
package zenmedor.lx.studio.ui;

import zenmedor.glx.ui.UI2dContainer;
import zenmedor.lx.studio.LXStudio;
import zenmedor.lx.studio.ui.browser.UIEffectManager;
import zenmedor.lx.studio.ui.browser.UIPackageManager;
import zenmedor.lx.studio.ui.browser.UIPatternManager;
import zenmedor.lx.studio.ui.browser.UIPluginManager;
import zenmedor.lx.studio.ui.fixture.UIFixtureErrors;
import zenmedor.lx.studio.ui.fixture.UIFixtureInspector;
import zenmedor.lx.studio.ui.fixture.UIFixtureManager;
import zenmedor.lx.studio.ui.global.UIAudio;
import zenmedor.lx.studio.ui.global.UICamera;
import zenmedor.lx.studio.ui.global.UIEnvelop;
import zenmedor.lx.studio.ui.global.UIPalette;
import zenmedor.lx.studio.ui.global.UIReaper;
import zenmedor.lx.studio.ui.global.UISnapshots;
import zenmedor.lx.studio.ui.model.UIModelManager;
import zenmedor.lx.studio.ui.model.UIOutputManager;
import zenmedor.lx.studio.ui.model.UISoundStageManager;
import zenmedor.lx.studio.ui.model.UIViews;

public class UILeftPane extends UIPane {

  /**
   * These indices into sections follow the order of the name array passed to the superclass
   * constructor.
   */
  public static final int CONTENT = 0;
  public static final int MODEL = 1;
  public static final int GLOBAL = 2;

  /**
   * Field initializers run after the superclass constructor, so the sections array is already
   * filled when these are read.
   */
  public final UI2dContainer content = sections[CONTENT];
  public final UI2dContainer model = sections[MODEL];
  public final UI2dContainer global = sections[GLOBAL];

  public final UIOutputManager output;

  public final UICamera camera;
  public final UIAudio audio;
  public final UIEnvelop envelop;
  public final UIReaper reaper;
  public final UIPalette palette;
  public final UISnapshots snapshots;

  public final UIFixtureInspector fixtureInspector;
  public final UIViews views;
  public final UISoundStageManager soundStage;

  public static final int WIDTH = 208;

  public UILeftPane(LXStudio.UI ui, LXStudio lx) {
    super(ui, lx, new String[] { "CONTENT", "MODEL", "GLOBAL" }, 0, WIDTH);

    setActiveSection(MODEL);

    // Every panel is built at its section's content width so that it fills the column.
    final float contentWidth = content.getContentWidth();

    new UIPackageManager(ui, lx, 0, 0, contentWidth).addToContainer(this.content);
    new UIPluginManager(ui, lx, 0, 0, contentWidth).addToContainer(this.content);
    new UIPatternManager(ui, lx, 0, 0, contentWidth).addToContainer(this.content);
    new UIEffectManager(ui, lx, 0, 0, contentWidth).addToContainer(this.content);

    new UIModelManager(ui, lx, this.model.getContentWidth()).addToContainer(this.model);
    // The inspector is created first because the fixture manager takes it as a constructor
    // argument, so both drive the same inspector.
    this.fixtureInspector = new UIFixtureInspector(ui, lx, this.model.getContentWidth());
    UIFixtureManager fixtureManager = new UIFixtureManager(ui, lx, this.fixtureInspector, this.model.getContentWidth());
    // Hides both fixture editors whenever the structure is marked static and shows them again when
    // it is not.
    this.addListener(lx.structure.isStatic, (p) -> {
      boolean isStatic = lx.structure.isStatic.isOn();
      fixtureManager.setVisible(!isStatic);
      this.fixtureInspector.setVisible(!isStatic);
    }, true);

    this.model.addChildren(
      fixtureManager,
      this.fixtureInspector,
      new UIFixtureErrors(ui, lx, this.model.getContentWidth()),
      this.views = new UIViews(ui, lx.structure.views, this.model.getContentWidth()),
      this.soundStage = new UISoundStageManager(ui, lx.engine.audio.soundStage, this.model.getContentWidth()),
      this.output = new UIOutputManager(ui, lx, this.model.getContentWidth()),
      this.camera = new UICamera(ui, ui.preview, 0, 0, this.model.getContentWidth())
    );

    this.global.addChildren(
      this.audio = new UIAudio(ui, lx.engine.audio, this.global.getContentWidth()),
      this.envelop = new UIEnvelop(ui, lx.engine.audio.envelop, this.global.getContentWidth()),
      this.reaper = new UIReaper(ui, lx.engine.audio.reaper, this.global.getContentWidth()),
      this.palette = new UIPalette(ui, lx.engine.palette, this.global.getContentWidth()),
      this.snapshots = new UISnapshots(ui, lx.engine.snapshots, this.global.getContentWidth())
    );
  }
}
