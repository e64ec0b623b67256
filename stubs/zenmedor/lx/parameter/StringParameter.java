/* Engine stand-in. */
package zenmedor.lx.parameter;

import java.util.Objects;

import com.google.gson.*;

public class StringParameter extends LXListenableParameter {

  private String string;
  private final String defaultString;

  public StringParameter(String label, String value) {
    super(label, 0);
    this.string = this.defaultString = value;
  }

  @Override public String getString() { return this.string; }

  public StringParameter setValue(String value) {
    if (!Objects.equals(value, this.string)) {
      this.string = value;
      bang();
    }
    return this;
  }

  @Override public StringParameter reset() { return setValue(this.defaultString); }

  @Override public JsonElement saveValue() { return new JsonPrimitive(this.string); }

  @Override public void loadValue(JsonElement element) { setValue(element.getAsString()); }
}
