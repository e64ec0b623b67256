/* Stand-in for the UI toolkit: plain, only what this program calls. */
package zenmedor.glx.ui;

import java.util.*;
import zenmedor.glx.ui.vg.VGraphics;

public class UITheme {

  public enum Theme { DEFAULT, LIGHT }

  private final List<UIColor> colors = new ArrayList<>();

  private UIColor c(int dark, int light) { UIColor color = new UIColor(dark, light); this.colors.add(color); return color; }

  public final UIColor primaryColor = c(0xff0094ff, 0xff0070c8);
  public final UIColor secondaryColor = c(0xff005c99, 0xff80c0ff);
  public final UIColor attentionColor = c(0xffff4455, 0xffd01828);
  public final UIColor recordingColor = c(0xffe02020, 0xffd01010);
  public final UIColor cueColor = c(0xff6688ff, 0xff3050e0);
  public final UIColor auxColor = c(0xff9060ff, 0xff7040e0);
  public final UIColor busAColor = c(0xff4488cc, 0xff3070b0);
  public final UIColor busBColor = c(0xffcc8844, 0xffb07030);
  public final UIColor labelColor = c(0xffcccccc, 0xff202020);
  public final UIColor focusColor = c(0xffaaaaaa, 0xff404040);
  public final UIColor paneBackgroundColor = c(0xff242424, 0xffe4e4e4);
  public final UIColor paneInsetColor = c(0xff161616, 0xffc8c8c8);
  public final UIColor deviceBackgroundColor = c(0xff303030, 0xffd8d8d8);
  public final UIColor deviceFocusedBackgroundColor = c(0xff383838, 0xffcfcfcf);
  public final UIColor contextBackgroundColor = c(0xff303030, 0xffe0e0e0);
  public final UIColor contextBorderColor = c(0xff606060, 0xff909090);
  public final UIColor controlBackgroundColor = c(0xff222222, 0xfff4f4f4);
  public final UIColor controlBorderColor = c(0xff505050, 0xffa0a0a0);
  public final UIColor controlFillColor = c(0xff444444, 0xffbbbbbb);
  public final UIColor controlTextColor = c(0xffbbbbbb, 0xff303030);
  public final UIColor controlDisabledColor = c(0xff2c2c2c, 0xffdddddd);
  public final UIColor controlDisabledFillColor = c(0xff3a3a3a, 0xffcccccc);
  public final UIColor controlDisabledTextColor = c(0xff707070, 0xff909090);
  public final UIColor controlDisabledValueColor = c(0xff505050, 0xffb0b0b0);
  public final UIColor iconInactiveColor = c(0xff888888, 0xff606060);
  public final UIColor listBackgroundColor = c(0xff1c1c1c, 0xfff0f0f0);
  public final UIColor listBorderColor = c(0xff3c3c3c, 0xffb0b0b0);
  public final UIColor listItemBackgroundColor = c(0xff282828, 0xffe8e8e8);
  public final UIColor listItemFocusedBackgroundColor = c(0xff3a4a5a, 0xffc8d8e8);
  public final UIColor listItemSelectedBackgroundColor = c(0xff304050, 0xffb8c8d8);
  public final UIColor listSectionColor = c(0xff999999, 0xff555555);
  public final UIColor messageBoxBackgroundColor = c(0xff2a2020, 0xfff8e8e8);
  public final UIColor restrictionsColor = c(0xff3a1c1c, 0xfff0d0d0);
  public final UIColor sceneStripBackgroundColor = c(0xff2a2a2a, 0xffd0d0d0);

  private static VGraphics.Image icon() { return new VGraphics.Image(16, 16); }

  public final VGraphics.Image iconAdd = icon();
  public final VGraphics.Image iconArm = icon();
  public final VGraphics.Image iconKeyboard = icon();
  public final VGraphics.Image iconLoop = icon();
  public final VGraphics.Image iconPatternTransition = icon();
  public final VGraphics.Image iconPreferences = icon();
  public final VGraphics.Image iconRedo = icon();
  public final VGraphics.Image iconSearch = icon();
  public final VGraphics.Image iconTrigger = icon();
  public final VGraphics.Image iconTriggerSource = icon();
  public final VGraphics.Image iconUndo = icon();

  private final VGraphics.Font labelFont = new VGraphics.Font("SansSerif", java.awt.Font.BOLD, 10);
  private final VGraphics.Font controlFont = new VGraphics.Font("SansSerif", java.awt.Font.PLAIN, 10);

  public VGraphics.Font getLabelFont() { return this.labelFont; }

  public VGraphics.Font getControlFont() { return this.controlFont; }

  public void setTheme(Theme theme) {
    for (UIColor color : this.colors) {
      color.setTheme(theme.ordinal());
    }
  }
}
