/*
 * Overlay that lists modulator classes from the registry and adds an instance of the chosen class
 * to a modulation engine. loadContent rebuilds the list at construction and again whenever the
 * registry reports a content change. show sets the target engine, places the overlay beside its
 * source and focuses the list. Activating a ModulatorItem instantiates its class through LX and
 * adds it to that target, and any failure is reported through pushError. Keys that the text box
 * accepts are forwarded to the filter box, whose value and edits both set the list filter.
 */
package zenmedor.lx.studio.ui.modulation;

import zenmedor.glx.event.Event;
import zenmedor.glx.event.KeyEvent;
import zenmedor.glx.ui.UI2dComponent;
import zenmedor.glx.ui.UI2dContainer;
import zenmedor.glx.ui.component.UIImage;
import zenmedor.glx.ui.component.UIItemList;
import zenmedor.glx.ui.component.UILabel;
import zenmedor.glx.ui.component.UITextBox;
import zenmedor.glx.ui.vg.VGraphics;
import zenmedor.lx.LX;
import zenmedor.lx.LXComponent;
import zenmedor.lx.LXRegistry;
import zenmedor.lx.modulation.LXModulationEngine;
import zenmedor.lx.modulator.LXModulator;
import zenmedor.lx.studio.LXStudio;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Context overlay listing the registered modulator classes by category, with a filter box. Enter or
 * a double click adds a new modulator of the chosen class to the target modulation engine. The
 * device picker leaves out the classes marked as global modulators.
 */
public class UIModulatorPicker extends UI2dContainer {

  private static final int PADDING = 6;
  private static final int LIST_WIDTH = 200;
  private static final int ROW_HEIGHT = 16;
  private static final int HEIGHT = 350;

  /**
   * When false, this is the device picker, and loadContent leaves out classes marked Global.
   */
  private final boolean global;
  private final UIItemList.ScrollList list;
  private final UITextBox filterBox;
  /**
   * This stays null until show is called, and an item activated while it is null adds nothing.
   */
  private LXModulationEngine target = null;

  private class ModulatorItem extends UIItemList.Item {

    private final Class<? extends LXModulator> cls;
    private final UIItemList.Section section;

    private ModulatorItem(Class<? extends LXModulator> cls, UIItemList.Section section) {
      this.cls = cls;
      this.section = section;
    }

    @Override
    public UIItemList.Section getSection() {
      return this.section;
    }

    @Override
    public String getLabel() {
      return getName(this.cls);
    }

    @Override
    public void onActivate() {
      if (target != null) {
        try {
          target.addModulator(getLX().instantiate(this.cls));
        } catch (Exception x) {
          getLX().pushError(x, "Could not add modulator " + getLabel() + ": " + x.getLocalizedMessage());
        }
      }
    }
  }

  public UIModulatorPicker(LXStudio.UI ui, boolean global) {
    // The width is the list width plus padding on each side: 200 + 12 = 212.
    super(0, 0, PADDING * 2 + LIST_WIDTH, HEIGHT);
    this.global = global;
    setBackgroundColor(ui.theme.deviceFocusedBackgroundColor);
    setBorderColor(ui.theme.contextBorderColor);
    setBorderRounding(4);

    // The bottom row sits at 350 - 16 - 6 = 328, leaving one padding below it.
    final float filterY = HEIGHT - ROW_HEIGHT - PADDING;
    // The list starts at y 22, below the title row, and is 350 - 32 - 18 = 300 high, so it ends at
    // 322, one padding above the filter row.
    this.list = new UIItemList.ScrollList(ui, PADDING, ROW_HEIGHT + PADDING, LIST_WIDTH, HEIGHT - ROW_HEIGHT * 2 - PADDING * 3);
    this.list.setDeletable(false);
    this.list.setDescription("Double-click or hit enter on a selected item to add the modulator");
    // The box starts after the search icon and a 4px gap.
    this.filterBox = (UITextBox) new UITextBox(PADDING + ROW_HEIGHT + 4, filterY, LIST_WIDTH - ROW_HEIGHT - 4, ROW_HEIGHT) {
      @Override
      public void onValueChange(String s) {
        // Filtering runs both on committed values and on every edit, so the list narrows while the
        // user types.
        list.setFilter(s);
      }

      @Override
      public void onEditChange(String s) {
        list.setFilter(s);
      }

      @Override
      public void onEditFinished() {
        // Finishing an edit hands focus back to the list, so Enter then acts on the selected item.
        list.focus(Event.NONE);
      }
    }.setEmptyValueAllowed(true)
      .setBorderRounding(4)
      .setTextAlignment(VGraphics.Align.LEFT);

    addChildren(
      new UILabel(PADDING, PADDING, LIST_WIDTH, ROW_HEIGHT, global ? "GLOBAL MODULATORS" : "MODULATORS")
        .setTextAlignment(VGraphics.Align.LEFT, VGraphics.Align.TOP),
      this.list,
      new UIImage(ui.theme.iconSearch, PADDING, filterY).setTintColor(ui.theme.controlTextColor),
      this.filterBox
    );

    loadContent(ui.lx);
    // This keeps the list current whenever the registry reports that its content changed.
    ui.lx.registry.addListener(new LXRegistry.Listener() {
      @Override
      public void contentChanged(LX lx) {
        loadContent(lx);
      }
    });
  }

  /**
   * A global modulator class is listed under the name its annotation gives.
   */
  private static String getName(Class<? extends LXModulator> cls) {
    // Classes without the annotation fall back to the generic component name.
    LXModulator.Global global = cls.getAnnotation(LXModulator.Global.class);
    return (global != null) ? global.value() : LXComponent.getComponentName(cls);
  }

  private void loadContent(LX lx) {
    // Sorting happens on a copy, so the registry's own collection keeps its order.
    List<Class<? extends LXModulator>> classes = new ArrayList<Class<? extends LXModulator>>(lx.registry.modulators);
    // Sorting is by category first, so the classes of one category sit together, and within a
    // category by the name getName shows.
    classes.sort(Comparator.<Class<? extends LXModulator>, String>comparing(LXComponent::getCategory).thenComparing(UIModulatorPicker::getName));
    Map<String, UIItemList.Section> sections = new HashMap<String, UIItemList.Section>();
    List<UIItemList.Item> items = new ArrayList<UIItemList.Item>();
    for (Class<? extends LXModulator> cls : classes) {
      // Three kinds of class are left out: those LX cannot instantiate, those marked Hidden, and,
      // in the device picker only, those marked Global.
      if (lx.canInstantiate(cls) && !cls.isAnnotationPresent(LXComponent.Hidden.class)
        && (this.global || !cls.isAnnotationPresent(LXModulator.Global.class))) {
        // Classes are sorted by category, so each section's items follow it.
        UIItemList.Section section = sections.computeIfAbsent(LXComponent.getCategory(cls), UIItemList.Section::new);
        // Each section is added once, just before its first item; the map hands back the same
        // section object for later classes of that category.
        if (!items.contains(section)) {
          items.add(section);
        }
        items.add(new ModulatorItem(cls, section));
      }
    }
    // The whole item list is replaced on every reload, so a registry change is shown in full.
    this.list.setItems(items);
  }

  /**
   * Opens beside the source, on its right or else on its left, kept inside the window.
   */
  public void show(LXStudio.UI ui, UI2dComponent source, LXModulationEngine target) {
    this.target = target;
    // The overlay is first placed to the right of the source with a 2 px gap. If that overruns the
    // window less a 4 px margin, it moves to the source's left with the same gap.
    setPosition(source, source.getWidth() + 2, 0);
    if (getX() + getWidth() > ui.getWidth() - 4) {
      setPosition(source, -getWidth() - 2, 0);
    }
    // This is a vertical clamp. For example, with a window 600 high, y is kept between 4 and 600 -
    // 350 - 4 = 246.
    setY(Math.max(4, Math.min(getY(), ui.getHeight() - getHeight() - 4)));
    ui.showContextOverlay(this);
    // Focus starts on the list rather than the filter box, and onKeyPressed forwards typing to the
    // filter.
    this.list.focus(Event.NONE);
  }

  /**
   * Typing goes to the filter. The first escape clears a filter, the next one closes the picker.
   */
  @Override
  public void onKeyPressed(KeyEvent keyEvent, char keyChar, int keyCode) {
    // Characters the filter box accepts, and delete keys, go to the filter even though the list
    // holds focus.
    if (this.filterBox.isValidCharacter(keyChar) || keyEvent.isDelete()) {
      this.filterBox.focusKeyPress(keyEvent, keyChar, keyCode);
    } else if ((keyCode == KeyEvent.VK_ESCAPE) && !this.filterBox.getValue().isEmpty()) {
      keyEvent.consume();
      this.filterBox.setValue("");
    }
  }
}
