/* Engine stand-in. */
package zenmedor.lx;

import java.util.List;

import com.google.gson.*;

import zenmedor.lx.parameter.BooleanParameter;

public interface LXSerializable {

  void save(LX lx, JsonObject object);

  void load(LX lx, JsonObject object);

  public static class Utils {

    public static JsonObject toObject(LX lx, LXSerializable serializable) {
      JsonObject object = new JsonObject();
      serializable.save(lx, object);
      return object;
    }

    public static JsonArray toArray(LX lx, List<? extends LXSerializable> items) {
      JsonArray array = new JsonArray();
      items.forEach(item -> array.add(toObject(lx, item)));
      return array;
    }

    public static JsonArray array(JsonObject object, String key) {
      return object.has(key) ? object.getAsJsonArray(key) : new JsonArray();
    }

    public static JsonObject object(JsonObject object, String key) {
      return object.has(key) ? object.getAsJsonObject(key) : new JsonObject();
    }

    public static void loadBoolean(BooleanParameter parameter, JsonObject object, String key) {
      if (object.has(key)) {
        parameter.setValue(object.get(key).getAsBoolean());
      }
    }

    /** Puts a component's parameters back to their defaults; loads an empty object into others. */
    public static void resetObject(LX lx, LXSerializable serializable) {
      if (serializable instanceof LXComponent component) {
        component.resetParameters();
      } else {
        serializable.load(lx, new JsonObject());
      }
    }
  }
}
