/* Stand-in for the UI toolkit: plain, only what this program calls. */
package zenmedor.glx.ui;

import zenmedor.glx.event.MouseEvent;

public class UI2dScrollContainer extends UI2dContainer {

  private float scrollX, scrollY, scrollWidth, scrollHeight;
  private float maxWidth = -1, maxHeight = -1;
  private boolean horizontalScrolling, verticalScrolling = true;

  public UI2dScrollContainer(UI ui, float x, float y, float w, float h) {
    super(ui, x, y, w, h);
    this.scrollWidth = w;
    this.scrollHeight = h;
  }

  public UI2dScrollContainer setMaxHeight(float maxHeight) { this.maxHeight = maxHeight; reflow(); return this; }

  public UI2dScrollContainer setMaxWidth(float maxWidth, boolean flag) { this.maxWidth = maxWidth; reflow(); return this; }

  public UI2dScrollContainer setHorizontalScrollingEnabled(boolean enabled) {
    this.horizontalScrolling = enabled;
    return this;
  }

  public UI2dScrollContainer setVerticalScrollingEnabled(boolean enabled) { this.verticalScrolling = enabled; return this; }

  public float getScrollWidth() { return this.scrollWidth; }
  public float getScrollX() { return this.scrollX; }
  public float getScrollY() { return this.scrollY; }

  public UI2dScrollContainer setScrollWidth(float scrollWidth) {
    this.scrollWidth = scrollWidth;
    if (this.maxWidth > 0) {
      setWidth(Math.min(scrollWidth, this.maxWidth));
    }
    return setScrollX(this.scrollX);
  }

  public UI2dScrollContainer setScrollHeight(float scrollHeight) {
    this.scrollHeight = scrollHeight;
    if (this.maxHeight > 0) {
      setHeight(Math.min(scrollHeight, this.maxHeight));
    }
    return setScrollY(this.scrollY);
  }

  public UI2dScrollContainer setScrollX(float scrollX) {
    scrollX = Math.max(Math.min(0, this.width - this.scrollWidth), Math.min(0, scrollX));
    if (scrollX != this.scrollX) {
      this.scrollX = scrollX;
      onScrollChange();
      redraw();
    }
    return this;
  }

  public UI2dScrollContainer setScrollY(float scrollY) {
    scrollY = Math.max(Math.min(0, this.height - this.scrollHeight), Math.min(0, scrollY));
    if (scrollY != this.scrollY) {
      this.scrollY = scrollY;
      onScrollChange();
      redraw();
    }
    return this;
  }

  protected void onScrollChange() {}

  @Override
  protected void onResize() { setScrollX(this.scrollX); setScrollY(this.scrollY); }

  @Override
  protected void onLayout(boolean vertical, float size) {
    if (vertical) {
      setScrollHeight(size);
    } else {
      setScrollWidth(size);
    }
  }

  @Override
  float scrollOffsetX() { return this.scrollX; }

  @Override
  float scrollOffsetY() { return this.scrollY; }

  @Override
  protected void onMouseScroll(MouseEvent mouseEvent, float mx, float my, float delta) {
    float before = this.scrollX + this.scrollY;
    if (this.horizontalScrolling && (mouseEvent.isShiftDown() || !this.verticalScrolling)) {
      setScrollX(this.scrollX - 16 * delta);
    } else if (this.verticalScrolling) {
      setScrollY(this.scrollY - 16 * delta);
    }
    if (this.scrollX + this.scrollY != before) {
      mouseEvent.consume();
    }
  }
}
