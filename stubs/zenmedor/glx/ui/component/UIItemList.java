/* Stand-in for the UI toolkit: plain, only what this program calls. */
package zenmedor.glx.ui.component;

import java.util.*;
import zenmedor.glx.GLX;
import zenmedor.glx.event.*;
import zenmedor.glx.ui.*;
import zenmedor.glx.ui.vg.VGraphics;

public interface UIItemList {

  abstract class Item {
    private ScrollList owner;

    public abstract String getLabel();

    public Section getSection() { return null; }

    public void onActivate() {}

    public UI getUI() { return (this.owner != null) ? this.owner.getUI() : null; }

    public GLX getLX() { UI ui = getUI(); return (ui != null) ? ui.lx : null; }
  }

  class Section extends Item {
    private final String title;

    public Section(String title) { this.title = title; }

    @Override
    public String getLabel() { return this.title; }
  }

  class ScrollList extends UI2dScrollContainer implements UIItemList, UIFocus {

    private static final float ROW_HEIGHT = 16;

    private final List<Item> items = new ArrayList<>();
    private final List<Item> shown = new ArrayList<>();
    private String filter;
    private int focusIndex = -1;

    public ScrollList(UI ui, float x, float y, float w, float h) {
      super(ui, x, y, w, h);
      setBackgroundColor(ui.theme.listBackgroundColor);
      setBorderRounding(4);
    }

    /** Items are never deleted from these lists. */
    public ScrollList setDeletable(boolean deletable) { return this; }

    public ScrollList setFilter(String filter) {
      this.filter = (filter == null || filter.isEmpty()) ? null : filter.toLowerCase();
      refresh();
      return this;
    }

    public ScrollList setItems(List<? extends Item> items) {
      for (Item item : this.items) {
        item.owner = null;
      }
      this.items.clear();
      for (Item item : items) {
        add(item);
      }
      refresh();
      return this;
    }

    public ScrollList addItem(Item item) { add(item); refresh(); return this; }

    public ScrollList addSection(Section section) { return addItem(section); }

    private void add(Item item) { item.owner = this; this.items.add(item); }

    public void clearItems() { setItems(List.of()); }

    public List<Item> getVisibleItems() { return Collections.unmodifiableList(this.shown); }

    public Item getFocusedItem() {
      return (this.focusIndex >= 0 && this.focusIndex < this.shown.size()) ? this.shown.get(this.focusIndex) : null;
    }

    public ScrollList setFocusIndex(int index) {
      this.focusIndex = index;
      float top = index * ROW_HEIGHT;
      if (top < -getScrollY()) {
        setScrollY(-top);
      } else if (top + ROW_HEIGHT > this.height - getScrollY()) {
        setScrollY(this.height - top - ROW_HEIGHT);
      }
      redraw();
      return this;
    }

    private boolean matches(Item item) {
      return this.filter == null || item.getLabel().toLowerCase().contains(this.filter);
    }

    private void refresh() {
      Item focused = getFocusedItem();
      this.shown.clear();
      for (Item item : this.items) {
        if (item instanceof Section) {
          for (Item other : this.items) {
            if (other.getSection() == item && !(other instanceof Section) && matches(other)) {
              this.shown.add(item);
              break;
            }
          }
        } else if (matches(item)) {
          this.shown.add(item);
        }
      }
      int index = this.shown.indexOf(focused);
      if (index < 0) {
        index = step(-1, 1);
      }
      this.focusIndex = index;
      setScrollHeight(this.shown.size() * ROW_HEIGHT);
      redraw();
    }

    private int step(int from, int direction) {
      for (int i = from + direction; i >= 0 && i < this.shown.size(); i += direction) {
        if (!(this.shown.get(i) instanceof Section)) {
          return i;
        }
      }
      return -1;
    }

    private void activate() {
      Item item = getFocusedItem();
      if (item != null) {
        item.onActivate();
      }
    }

    @Override
    protected void onKeyPressed(KeyEvent keyEvent, char keyChar, int keyCode) {
      if ((keyCode == KeyEvent.VK_UP || keyCode == KeyEvent.VK_DOWN) && !keyEvent.isCommand()) {
        keyEvent.consume();
        int next = step(this.focusIndex, (keyCode == KeyEvent.VK_UP) ? -1 : 1);
        if (next >= 0) {
          setFocusIndex(next);
        }
      } else if (keyEvent.isEnter()) {
        keyEvent.consume();
        activate();
      }
    }

    @Override
    public void onMousePressed(MouseEvent mouseEvent, float mx, float my) {
      int row = (int) Math.floor((my - getScrollY()) / ROW_HEIGHT);
      if (row >= 0 && row < this.shown.size() && !(this.shown.get(row) instanceof Section)) {
        setFocusIndex(row);
        if (mouseEvent.isDoubleClick()) {
          activate();
        }
      }
    }

    @Override
    protected void onDraw(UI ui, VGraphics vg) {
      float y = getScrollY();
      UIColor focusColor = hasFocus() ? ui.theme.listItemFocusedBackgroundColor : ui.theme.listItemSelectedBackgroundColor;
      for (int i = 0; i < this.shown.size(); ++i, y += ROW_HEIGHT) {
        Item item = this.shown.get(i);
        boolean section = item instanceof Section;
        if (i == this.focusIndex) {
          vg.fillColor(focusColor).beginPath().rect(0, y, this.width, ROW_HEIGHT).fill();
        }
        vg.fontFace(section ? ui.theme.getLabelFont() : ui.theme.getControlFont())
          .fillColor(section ? ui.theme.listSectionColor : ui.theme.controlTextColor)
          .textAlign(VGraphics.Align.LEFT, VGraphics.Align.MIDDLE).text(section ? 4 : 12, y + ROW_HEIGHT / 2, item.getLabel());
      }
    }
  }
}
