/* Engine stand-in. */
package zenmedor.lx.structure;

import java.io.*;
import java.util.*;

import com.google.gson.*;

import zenmedor.lx.*;
import zenmedor.lx.parameter.*;

/**
 * A fixture defined by the JSON file Fixtures/TYPE.lxf (or .json) in the program folder:
 * {"label": .., "tags": [..], "isVisible": .., "parameters": {NAME: {"type": .., "default": ..,
 * "min": .., "max": .., "options": [..], "description": ..}}, "points": ..}. Parameter types are
 * float, int, string, boolean and string-select. "points" is an array of points, a count, or
 * "$NAME" of an int parameter giving the count. Unknown keys give warnings; a missing or bad file
 * or definition gives the error.
 */
@LXCategory(LXCategory.CORE)
public class JsonFixture extends LXFixture {

  public enum ParameterType {
    FLOAT, INT, STRING, BOOLEAN, STRING_SELECT
  }

  public static class ParameterDefinition {
    public final String label, description;
    public final ParameterType type;
    public final LXListenableParameter parameter;
    public BoundedParameter floatParameter;
    public DiscreteParameter intParameter;
    public StringParameter stringParameter;
    public BooleanParameter booleanParameter;
    public ObjectParameter<String> stringSelectParameter;

    private ParameterDefinition(String label, JsonObject o) throws IOException {
      this.label = label;
      this.description = o.has("description") ? o.get("description").getAsString() : "";
      String type = o.has("type") ? o.get("type").getAsString() : "";
      JsonElement d = o.has("default") ? o.get("default") : null;
      double v = (d != null && d.getAsJsonPrimitive().isNumber()) ? d.getAsDouble() : 0;
      double min = o.has("min") ? o.get("min").getAsDouble() : Math.min(0, v);
      double max = o.has("max") ? o.get("max").getAsDouble() : Math.max(type.equals("int") ? 100 : 1, v);
      if (type.equals("float")) {
        this.parameter = this.floatParameter = new BoundedParameter(label, v, min, max);
      } else if (type.equals("int")) {
        this.parameter = this.intParameter = new DiscreteParameter(label, (int) v, (int) min, (int) max + 1);
      } else if (type.equals("string")) {
        this.parameter = this.stringParameter = new StringParameter(label, (d != null) ? d.getAsString() : "");
      } else if (type.equals("boolean")) {
        this.parameter = this.booleanParameter = new BooleanParameter(label, d != null && d.getAsBoolean());
      } else if (type.equals("string-select") && o.has("options") && !o.getAsJsonArray("options").isEmpty()) {
        String[] options = o.getAsJsonArray("options").asList().stream().map(JsonElement::getAsString).toArray(String[]::new);
        String value = (d != null && Arrays.asList(options).contains(d.getAsString())) ? d.getAsString() : options[0];
        this.parameter = this.stringSelectParameter = new ObjectParameter<>(label, options, value);
      } else {
        throw new IOException("Parameter " + label + " has a bad type \"" + type + "\" or no options");
      }
      this.type = ParameterType.valueOf(type.toUpperCase().replace('-', '_'));
      this.parameter.setDescription(this.description);
    }
  }

  /**
   * Only these top-level keys are accepted here, so reload() warns about any others. The engine's
   * JSON fixture format also reads keys such as strips, arcs, components and outputs.
   */
  private static final Set<String> KEYS = Set.of("label", "tags", "isVisible", "parameters", "points");

  public final StringParameter fixtureType = new StringParameter("Fixture Type", "");
  public final BoundedParameter scale = new BoundedParameter("Scale", 1, 0, 1000);
  public final BooleanParameter error = new BooleanParameter("Error", false);
  public final StringParameter errorMessage = new StringParameter("Error Message", "");
  /** Fired after each reload, when the warnings may have changed. */
  public final MutableParameter warning = new MutableParameter("Warning");
  public final MutableParameter parametersDisposed = new MutableParameter("Parameters Disposed");
  public final MutableParameter parametersReloaded = new MutableParameter("Parameters Reloaded");

  public final List<String> tagList = new ArrayList<>();
  public final List<String> warnings = new ArrayList<>();

  private final List<ParameterDefinition> definitions = new ArrayList<>();
  private JsonObject definition = new JsonObject();

  public JsonFixture(LX lx) {
    super(lx);
    addParameter("fixtureType", this.fixtureType);
    addParameter("scale", this.scale);
  }

  public JsonFixture(LX lx, String fixtureType) {
    this(lx);
    this.fixtureType.setValue(fixtureType);
    this.label.setValue(fixtureType.substring(fixtureType.lastIndexOf('/') + 1));
    reload();
  }

  public static File getFile(String fixtureType) {
    File lxf = new File(LX.getMediaPath(), "Fixtures/" + fixtureType + ".lxf");
    File json = new File(LX.getMediaPath(), "Fixtures/" + fixtureType + ".json");
    return (!lxf.exists() && json.exists()) ? json : lxf;
  }

  public List<ParameterDefinition> getJsonParameters() { return this.definitions; }

  public void reload() {
    if (!this.definitions.isEmpty()) {
      this.parametersDisposed.bang();
      this.definitions.forEach(d -> d.parameter.dispose());
      this.definitions.clear();
    }
    this.tagList.clear();
    this.warnings.clear();
    String failure = null;
    try {
      File file = getFile(this.fixtureType.getString());
      if (!file.isFile()) {
        throw new IOException("Fixture file not found: " + file);
      }
      JsonObject object = LX.readJson(file);
      for (String key : object.keySet()) {
        if (!KEYS.contains(key)) this.warnings.add("Unknown key \"" + key + "\" in " + file.getName());
      }
      for (JsonElement tag : LXSerializable.Utils.array(object, "tags")) {
        this.tagList.add(tag.getAsString());
      }
      if (object.has("parameters")) {
        for (Map.Entry<String, JsonElement> e : object.getAsJsonObject("parameters").entrySet()) {
          ParameterDefinition d = new ParameterDefinition(e.getKey(), e.getValue().getAsJsonObject());
          d.parameter.setParent(this);
          d.parameter.addListener(p -> regenerate());
          this.definitions.add(d);
        }
      }
      this.definition = object;
      size();
    } catch (Exception x) {
      failure = String.valueOf(x.getMessage());
      this.definition = new JsonObject();
      LX.error("Fixture " + this.fixtureType.getString() + ": " + failure);
    }
    this.errorMessage.setValue((failure != null) ? failure : "");
    this.error.setValue(failure != null);
    this.parametersReloaded.bang();
    this.warning.bang();
    regenerate();
  }

  @Override
  public int size() {
    JsonElement points = this.definition.get("points");
    if (points == null) return 0;
    if (points.isJsonArray()) return points.getAsJsonArray().size();
    String n = points.getAsString();
    if (!n.startsWith("$")) return Integer.parseInt(n);
    return this.definitions.stream().filter(d -> d.label.equals(n.substring(1)) && d.intParameter != null).findFirst()
      .orElseThrow(() -> new IllegalArgumentException("No int parameter " + n)).intParameter.getValuei();
  }

  @Override
  public void save(LX lx, JsonObject object) {
    super.save(lx, object);
    JsonObject values = new JsonObject();
    this.definitions.forEach(d -> values.add(d.label, d.parameter.saveValue()));
    object.add("jsonParameters", values);
  }

  @Override
  public void load(LX lx, JsonObject object) {
    super.load(lx, object);
    reload();
    JsonObject values = LXSerializable.Utils.object(object, "jsonParameters");
    this.definitions.forEach(d -> {
      if (values.has(d.label)) d.parameter.loadValue(values.get(d.label));
    });
  }
}
