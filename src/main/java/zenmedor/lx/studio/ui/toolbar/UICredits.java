package zenmedor.lx.studio.ui.toolbar;

import zenmedor.glx.ui.UI;
import zenmedor.glx.ui.UI2dComponent;
import zenmedor.glx.ui.UI2dContainer;
import zenmedor.glx.ui.component.UILabel;
import zenmedor.glx.ui.vg.VGraphics;

public class UICredits extends UI2dContainer {

  /**
   * Serves both as container padding and as each label's inset; labels are this.width - 2*PADDING
   * wide, so 400 - 20 = 380.
   */
  private static final int PADDING = 10;
  private final UI ui;

  public UICredits(UI ui) {
    super(0, 0, 400, 600);
    this.ui = ui;
    setLayout(Layout.VERTICAL);
    setChildSpacing(2);
    setBackgroundColor(ui.theme.contextBackgroundColor);
    setBorderColor(ui.theme.controlTextColor);
    setBorderRounding(4);
    setPadding(PADDING);

    bold("Chromatik \u00b7 1.0.0");
    normal("Copyright \u00a9 2010-2023 Example Works LLC");
    normal("Designed + Developed by Jordan A. Reed");

    spacer();
    normal("Great appreciation goes to the following developers + libraries");
    spacer();

    bold("Inter - typeface.example/inter/");
    normal("Copyright \u00a9 2016-2023 The Inter Project Authors");

    spacer();
    bold("LWJGL 3 \u2014 lwjgl.org");
    normal("Copyright \u00a9 2012- Lightweight Java Game Library");
    normal("Maintained by Nikos Petrakis");

    spacer();
    bold("GLFW \u2014 www.glfw.org");
    normal("Copyright \u00a9 2002-2006 Henrik Dahl");
    normal("Copyright \u00a9 2006-2019 Sofia Berg");

    spacer();
    bold("BGFX - github.com/dnovak/bgfx");
    normal("Copyright \u00a9 2010- Dragan Novak");

    spacer();
    bold("NanoVG - github.com/jlaine/nanovg");
    normal("Copyright \u00a9 2013 Jari Laine");

    spacer();
    bold("GSON - github.com/google/gson");
    normal("Copyright \u00a9 2008 Google Inc.");

    spacer();
    bold("CoreMidi4J - github.com/AlanBrooks/CoreMidi4J");
    normal("Copyright \u00a9 2015-2016 Alan Brooks, Peter Hale");

    spacer();
    bold("STB - github.com/ocarter/stb");
    normal("Copyright \u00a9 2017 Owen Carter / Public Domain");

    spacer();
    bold("tinyfiledialogs - https://sourceforge.net/projects/tinyfiledialogs/");
    normal("Copyright \u00a9 2014 - 2020 Pierre Dumas");

    spacer();
    bold("JOML - github.com/JOML-CI/JOML");
    normal("Copyright \u00a9 2015-2020 JOML");

    spacer();
    bold("JmDNS - github.com/jmdns/jmdns");
    normal("Copyright \u00a9 2003- Hugo de Vries, Tom Fields, Lars Becker");
  }

  /**
   * An empty anonymous component 8 high; with the 2 child spacing on each side, consecutive
   * entries end up 12 apart.
   */
  private void spacer() {
    new UI2dComponent(0, 0, 0, 8) {}.addToContainer(this);
  }

  /**
   * Heading row, drawn in the label's default font.
   */
  private void bold(String label) {
    new UILabel(PADDING, 0, this.width - 2*PADDING, 12)
      .setLabel(label)
      .setTextAlignment(VGraphics.Align.LEFT, VGraphics.Align.MIDDLE)
      .addToContainer(this);
  }

  /**
   * Same geometry as bold and differs only in using the theme's control font, which sets the
   * detail lines apart from the headings.
   */
  private void normal(String label) {
    new UILabel(PADDING, 0, this.width - 2*PADDING, 12)
      .setLabel(label)
      .setTextAlignment(VGraphics.Align.LEFT, VGraphics.Align.MIDDLE)
      .setFont(ui.theme.getControlFont())
      .addToContainer(this);
  }

}
