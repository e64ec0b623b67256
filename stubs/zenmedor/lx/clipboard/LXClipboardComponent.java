/* Engine stand-in. */
package zenmedor.lx.clipboard;

import com.google.gson.JsonObject;

import zenmedor.lx.*;
import zenmedor.lx.effect.LXEffect;
import zenmedor.lx.mixer.LXChannel;
import zenmedor.lx.structure.LXFixture;

/** A copied component: its class and a JSON snapshot of it taken when copied. */
public class LXClipboardComponent<T extends LXComponent> implements LXClipboardItem {

  private final Class<? extends T> instanceClass;
  private final JsonObject object;

  @SuppressWarnings("unchecked")
  protected LXClipboardComponent(T component) {
    this.instanceClass = (Class<? extends T>) component.getClass();
    this.object = LXSerializable.Utils.toObject(component.getLX(), component);
  }

  public Class<? extends T> getInstanceClass() { return this.instanceClass; }

  public JsonObject getComponentObject() { return this.object.deepCopy(); }

  public static class Effect extends LXClipboardComponent<LXEffect> {
    public Effect(LXEffect effect) { super(effect); }
  }

  public static class Channel extends LXClipboardComponent<LXChannel> {
    public Channel(LXChannel channel) { super(channel); }
  }

  public static class Fixture extends LXClipboardComponent<LXFixture> {
    public Fixture(LXFixture fixture) { super(fixture); }
  }
}
