/*
 * Builds a popup with two scrollable lists of registered pattern and effect classes, grouped into
 * category sections, plus one filter text box along the bottom that narrows both lists at once.
 * loadContent fills both lists from the registry when the popup is built and again whenever the
 * registry reports a content change. show sizes the popup to fit above a source component and
 * calls setTarget to pick a two-list or effects-only layout. It then positions the popup, opens it
 * as a context overlay and focuses a list. Activating an item performs an add command on the
 * stored target, and key presses route arrows to the lists and typed characters to the filter.
 */
package zenmedor.lx.studio.ui;

import zenmedor.glx.event.Event;
import zenmedor.glx.event.KeyEvent;
import zenmedor.glx.ui.UI2dComponent;
import zenmedor.glx.ui.UI2dContainer;
import zenmedor.glx.ui.UIObject;
import zenmedor.glx.ui.component.UIImage;
import zenmedor.glx.ui.component.UIItemList;
import zenmedor.glx.ui.component.UILabel;
import zenmedor.glx.ui.component.UITextBox;
import zenmedor.glx.ui.vg.VGraphics;
import zenmedor.lx.LX;
import zenmedor.lx.LXComponent;
import zenmedor.lx.LXDeviceComponent;
import zenmedor.lx.LXRegistry;
import zenmedor.lx.command.LXCommand;
import zenmedor.lx.effect.LXEffect;
import zenmedor.lx.mixer.LXBus;
import zenmedor.lx.mixer.LXChannel;
import zenmedor.lx.pattern.LXPattern;
import zenmedor.lx.studio.LXStudio;
import zenmedor.lx.utils.LXUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Context menu for adding content to the engine in the form of
 * patterns and effects.
 */
public class UIContentPicker extends UI2dContainer {

  private static final int PADDING = 6;
  private static final int LIST_WIDTH = 200;
  private static final int LIST_HEIGHT = 300;
  private static final int TITLE_HEIGHT = 16;
  private static final int FILTER_HEIGHT = 16;

  public static final int MAX_HEIGHT = 350;

  /**
   * FULL_WIDTH is 6*3 + 200*2 = 418 for both lists side by side, and SINGLE_WIDTH is 6*2 + 200 =
   * 212 for one list; 212 is also the effects list's x in the two-list layout.
   */
  private static final int FULL_WIDTH = PADDING * 3 + LIST_WIDTH * 2;
  private static final int SINGLE_WIDTH = PADDING * 2 + LIST_WIDTH;

  private final LX lx;
  /**
   * Set by setTarget; while it is null, activating an item does nothing.
   */
  private LXComponent target;

  public final UILabel patternLabel;
  public final UILabel effectLabel;
  public final UIContentList patternList;
  public final UIContentList effectList;
  private final UIImage filterIcon;
  private final UITextBox filterBox;

  public class UIContentList extends UIItemList.ScrollList {

    /**
     * Maps a category name to its section so that every item of one category lands in the same
     * section; initCategories empties it before each reload.
     */
    private final Map<String, Section> sections = new HashMap<String, Section>();

    private UIContentList(LXStudio.UI ui, int x, int y) {
      super(ui, x, y, LIST_WIDTH, LIST_HEIGHT);
      setDescription("Double-click or hit enter on a selected item to add the device to this channel");
    }

    private void initCategories() {
      this.sections.clear();
    }

    /**
     * Called only from the DeviceItem constructor, the first time a category is seen in the
     * current load.
     */
    private Section addCategory(String category) {
      Section section = new Section(category);
      this.sections.put(category, section);
      addSection(section);
      return section;
    }

    private void addDevice(Class<? extends LXDeviceComponent> cls) {
      addItem(new DeviceItem(cls));
    }

    private class DeviceItem extends Item {

      private final Class<? extends LXDeviceComponent> cls;
      private final Section section;
      private final String label;

      /**
       * The section is resolved here at construction, so items must be created after
       * initCategories or they would attach to sections left over from the previous load.
       */
      private DeviceItem(Class<? extends LXDeviceComponent> cls) {
        this.cls = cls;
        this.label = LXComponent.getComponentName(cls);
        String category = LXComponent.getCategory(cls);
        Section section = sections.get(category);
        if (section == null) {
          section = addCategory(category);
        }
        this.section = section;
      }

      public Section getSection() {
        return this.section;
      }

      @Override
      public String getLabel() {
        return this.label;
      }

      /**
       * An effect class is added through AddEffect when the target is a pattern or a bus, and a
       * pattern class through AddPattern only when the target is a channel. Any other pairing does
       * nothing, and a class that is neither an effect nor a pattern throws.
       */
      public void onActivate() {
        LX lx = getLX();
        if (target != null) {
          if (LXEffect.class.isAssignableFrom(this.cls)) {
            if (target instanceof LXPattern) {
              lx.command.perform(new LXCommand.Channel.AddEffect(target, this.cls.asSubclass(LXEffect.class)));
            } else if (target instanceof LXBus) {
              lx.command.perform(new LXCommand.Channel.AddEffect(target, this.cls.asSubclass(LXEffect.class)));
            }
          } else if (LXPattern.class.isAssignableFrom(this.cls)) {
            if (target instanceof LXChannel) {
              lx.command.perform(new LXCommand.Channel.AddPattern((LXChannel) target, this.cls.asSubclass(LXPattern.class)));
            }
          } else {
            throw new IllegalStateException("Unknown component class type in content picker: " + this.cls);
          }
        }
      }

    }

  }

  public UIContentPicker(LXStudio.UI ui, LX lx) {
    super(0, 0, FULL_WIDTH, MAX_HEIGHT);
    setBackgroundColor(ui.theme.deviceFocusedBackgroundColor);
    setBorderColor(ui.theme.contextBorderColor);
    setBorderRounding(4);
    this.lx = lx;

    // Both lists sit below the title row at y = 16 + 6 = 22; the effects list starts at x = 6*2 +
    // 200 = 212.
    this.patternList = new UIContentList(ui, PADDING, TITLE_HEIGHT + PADDING);
    this.effectList = new UIContentList(ui, PADDING * 2 + LIST_WIDTH, TITLE_HEIGHT + PADDING);
    this.patternList.setDeletable(false);
    this.effectList.setDeletable(false);

    this.patternLabel = (UILabel) new UILabel(this.patternList.getX(), PADDING, LIST_WIDTH, TITLE_HEIGHT).setLabel("PATTERNS")
      .setTextAlignment(VGraphics.Align.LEFT, VGraphics.Align.TOP);
    this.effectLabel = (UILabel) new UILabel(this.effectList.getX(), PADDING, LIST_WIDTH, TITLE_HEIGHT).setLabel("EFFECTS")
      .setTextAlignment(VGraphics.Align.LEFT, VGraphics.Align.TOP);

    // The box sits right of the 16-pixel search icon plus a 4-pixel gap: x = 6 + 16 + 4 = 26, y =
    // 350 - 16 - 6 = 328, width = 418 - 12 - 16 - 4 = 386.
    this.filterBox = (UITextBox) new UITextBox(
      PADDING + FILTER_HEIGHT + 4,
      this.height - FILTER_HEIGHT - PADDING,
      FULL_WIDTH - PADDING*2 - FILTER_HEIGHT - 4,
      FILTER_HEIGHT
    ) {
      @Override
      public void onValueChange(String s) {
        filter(s);
      }

      @Override
      public void onEditChange(String s) {
        filter(s);
      }

      @Override
      public void onEditFinished() {
        // Enter hands focus to the pattern list when it is showing, otherwise to the effects list.
        UIContentList target = patternList.isVisible() ? patternList : effectList;
        target.focus(Event.NONE);
      }

      private void filter(String s) {
        // Empty text becomes null so that both lists stop filtering instead of matching an empty
        // string.
        String filter = s.isEmpty() ? null : s;
        patternList.setFilter(filter);
        effectList.setFilter(filter);
      }

    }.setEmptyValueAllowed(true)
      .setValue("")
      .setBorderRounding(4)
      .setTextAlignment(VGraphics.Align.LEFT);

    loadContent(lx);
    lx.registry.addListener(new LXRegistry.Listener() {
      @Override
      public void contentChanged(LX lx) {
        loadContent(lx);
      }
    });
    addChildren(
      this.patternLabel,
      this.patternList,
      this.effectLabel,
      this.effectList,
      this.filterIcon = new UIImage(ui.theme.iconSearch, PADDING, this.height - FILTER_HEIGHT - PADDING)
        .setTintColor(ui.theme.controlTextColor),
      this.filterBox
    );
  }

  @Override
  protected void onResize() {
    // Each list gets the height left after the title, the filter and three paddings; at 350 that
    // is 350 - 16 - 16 - 18 = 300, equal to LIST_HEIGHT.
    this.patternList.setHeight(this.height - TITLE_HEIGHT - FILTER_HEIGHT - PADDING*3);
    this.effectList.setHeight(this.height - TITLE_HEIGHT - FILTER_HEIGHT - PADDING*3);
    float filterY = this.height - FILTER_HEIGHT - PADDING;
    this.filterIcon.setY(filterY);
    this.filterBox.setY(filterY);
  }

  private void loadContent(LX lx) {
    this.patternList.clearItems();
    this.patternList.initCategories();
    // The registry collection is copied before sorting, so the registry's own order is left
    // untouched. Classes that lx cannot instantiate or that carry the Hidden annotation are
    // skipped.
    List<Class<? extends LXPattern>> patternClasses = new ArrayList<Class<? extends LXPattern>>(lx.registry.patterns);
    Collections.sort(patternClasses, LXDeviceComponent.DEVICE_CATEGORY_NAME_SORT);
    for (Class<? extends LXPattern> patternClass : patternClasses) {
      if (this.lx.canInstantiate(patternClass) && !patternClass.isAnnotationPresent(LXComponent.Hidden.class)) {
        this.patternList.addDevice(patternClass);
      }
    }

    this.effectList.clearItems();
    this.effectList.initCategories();
    List<Class<? extends LXEffect>> effectClasses = new ArrayList<Class<? extends LXEffect>>(lx.registry.effects);
    Collections.sort(effectClasses, LXDeviceComponent.DEVICE_CATEGORY_NAME_SORT);
    for (Class<? extends LXEffect> effectClass : effectClasses) {
      if (this.lx.canInstantiate(effectClass) && !effectClass.isAnnotationPresent(LXComponent.Hidden.class)) {
        this.effectList.addDevice(effectClass);
      }
    }
  }

  /**
   * A channel without effectsOnly gets the 418-wide two-list layout with a filter width of 418 -
   * 26 - 6 = 386. A bus or pattern gets only the effects list, moved to x = 6, at width 212 with a
   * filter width of 212 - 26 - 6 = 180. Any other target keeps the previous layout but is still
   * stored.
   */
  public UIContentPicker setTarget(LXComponent target, boolean effectsOnly) {
    if (!effectsOnly && target instanceof LXChannel) {
      this.patternList.setVisible(true);
      this.patternLabel.setVisible(true);
      this.effectList.setX(SINGLE_WIDTH);
      this.effectLabel.setX(SINGLE_WIDTH);
      this.filterBox.setWidth(FULL_WIDTH - this.filterBox.getX() - PADDING);
      setWidth(FULL_WIDTH);
    } else if (target instanceof LXBus || target instanceof LXPattern) {
      this.patternList.setVisible(false);
      this.patternLabel.setVisible(false);
      this.effectList.setX(PADDING);
      this.effectLabel.setX(PADDING);
      this.filterBox.setWidth(SINGLE_WIDTH - this.filterBox.getX() - PADDING);
      setWidth(SINGLE_WIDTH);
    }
    this.target = target;
    return this;
  }

  @Override
  public UIObject focus(Event mouseEvent) {
    // Focus goes to the pattern list when it is visible, so the two-list layout starts on
    // patterns.
    return this.patternList.isVisible() ? this.patternList.focus(mouseEvent) : this.effectList.focus(mouseEvent);
  }

  public void show(LXStudio.UI ui, UI2dComponent source, LXComponent target, Event mouseEvent) {
    show(ui, source, target, mouseEvent, false);
  }

  public void show(LXStudio.UI ui, UI2dComponent source, LXComponent target, Event mouseEvent, boolean effectsOnly) {
    // Height is capped at the space above the source minus 5 pixels, and a popup shorter than 350
    // grows back to min(space, 350). For example, a source at y = 200 gives 195; a later show with
    // the source at y = 600 restores 350.
    float maxHeight = source.getAbsoluteY() - 5;
    float h = getHeight();
    if (h > maxHeight) {
      setHeight(maxHeight);
    } else if (h < MAX_HEIGHT) {
      setHeight(LXUtils.minf(maxHeight, MAX_HEIGHT));
    }
    // The layout is set before positioning because it changes the width used by the right-edge
    // check below.
    setTarget(target, effectsOnly);
    // The popup is placed directly above the source, then shifted left when its right edge would
    // come within 4 pixels of the UI's right edge: xo = absoluteX + width - uiWidth + 4.
    setPosition(source, 0, -getHeight());
    float xo = getAbsoluteX() + getWidth() - ui.getWidth() + 4;
    if (xo > 0) {
      setX(getX() - xo);
    }
    ui.showContextOverlay(this);
    focus(mouseEvent);
  }

  @Override
  public void onKeyPressed(KeyEvent keyEvent, char keyChar, int keyCode) {
    // Left focuses the pattern list only while it is visible, and Right always focuses the effects
    // list. Typed characters and delete are forwarded to the filter so the user can type without
    // clicking it. Escape is consumed only when it clears a non-empty filter, which leaves it to
    // other handlers once the filter is empty.
    super.onKeyPressed(keyEvent, keyChar, keyCode);
    if (keyCode == KeyEvent.VK_LEFT) {
      if (this.patternList.isVisible()) {
        keyEvent.consume();
        this.patternList.focus(keyEvent);
      }
    } else if (keyCode == KeyEvent.VK_RIGHT) {
      this.effectList.focus(keyEvent);
    } else if (this.filterBox.isValidCharacter(keyChar) || keyEvent.isDelete()) {
      this.filterBox.focusKeyPress(keyEvent, keyChar, keyCode);
    } else if (keyCode == KeyEvent.VK_ESCAPE) {
      if (!this.filterBox.getValue().isEmpty()) {
        keyEvent.consume();
        this.filterBox.setValue("");
      }
    }
  }
}
