/* Engine stand-in. */
package zenmedor.lx;

import java.io.File;

import com.google.gson.*;

import zenmedor.lx.parameter.*;

/** User preferences, kept as JSON in Preferences.json in the program folder, written on every change. */
public class LXPreferences extends LXComponent {

  public final DiscreteParameter uiZoom = new DiscreteParameter("UI Zoom", 100, 50, 201)
    .setDescription("Scale of the user interface").setWrappable(false).setUnits(LXParameter.Units.PERCENT);
  public final StringParameter uiTheme = new StringParameter("UI Theme", "DEFAULT");
  public final BooleanParameter showHelpBar = new BooleanParameter("Show Help Bar", true);
  public final BooleanParameter showCpuLoad = new BooleanParameter("Show CPU Load", false);
  public final BooleanParameter eulaAccepted = new BooleanParameter("EULA Accepted", false);
  public final BooleanParameter sendCueToOutput = new BooleanParameter("Send Cue to Output", false);
  public final BooleanParameter focusChannelOnCue = new BooleanParameter("Focus Channel on Cue", false);
  public final BooleanParameter focusActivePattern = new BooleanParameter("Focus Active Pattern", false);
  public final BooleanParameter schedulerEnabled = new BooleanParameter("Scheduler Enabled", false);

  public LXPreferences(LX lx) {
    super(lx, "Preferences");
    for (java.lang.reflect.Field f : LXPreferences.class.getDeclaredFields()) {
      try {
        if (f.get(this) instanceof LXListenableParameter p) addParameter(f.getName(), p);
      } catch (IllegalAccessException x) {
        throw new IllegalStateException(x);
      }
    }
    try {
      if (getFile().exists()) loadParameters(LX.readJson(getFile()));
    } catch (Exception x) {
      LX.error(x, "Could not read preferences " + getFile());
    }
    getParameters().values().forEach(p -> p.addListener(x -> write()));
  }

  public static File getFile() { return new File(LX.getMediaPath(), "Preferences.json"); }

  private void write() {
    JsonObject object = saveParameters();
    object.remove("label");
    LX.writeJson(getFile(), object);
  }
}
