/* Engine stand-in. */
package zenmedor.lx.mixer;

import java.util.*;
import java.util.function.Consumer;

import com.google.gson.JsonObject;

import zenmedor.lx.*;
import zenmedor.lx.parameter.BooleanParameter;
import zenmedor.lx.pattern.LXPattern;

public class LXChannel extends LXAbstractChannel {

  public interface Listener extends LXAbstractChannel.Listener {
    default void patternAdded(LXChannel channel, LXPattern pattern) {}
    default void patternRemoved(LXChannel channel, LXPattern pattern) {}
    default void patternDidChange(LXChannel channel, LXPattern pattern) {}
    default void patternEnabled(LXChannel channel, LXPattern pattern) {}
    default void groupChanged(LXChannel channel, LXGroup group) {}
  }

  public final BooleanParameter viewPatternLabel = new BooleanParameter("View Pattern Label", false);

  public final List<LXPattern> patterns = new ArrayList<>();

  private int active = -1;

  public LXChannel(LX lx) {
    super(lx, "Channel");
    addParameter("viewPatternLabel", this.viewPatternLabel);
  }

  private void fire(Consumer<Listener> event) {
    for (LXAbstractChannel.Listener l : new ArrayList<>(this.listeners)) {
      if (l instanceof Listener cl) event.accept(cl);
    }
  }

  @Override
  void setGroup(LXGroup group) {
    if (group != this.group) {
      super.setGroup(group);
      fire(l -> l.groupChanged(this, group));
    }
  }

  public LXPattern getActivePattern() { return (this.active >= 0) ? this.patterns.get(this.active) : null; }

  public LXPattern getTargetPattern() { return getActivePattern(); }

  public void goPatternIndex(int index) {
    if (index != this.active && index >= 0 && index < this.patterns.size()) {
      this.active = index;
      fire(l -> l.patternDidChange(this, getActivePattern()));
    }
  }

  /** Adds a pattern at the end; the first one becomes active. */
  public void addPattern(LXPattern pattern) {
    insert(this, this.patterns, pattern, -1);
    pattern.enabled.addListener(p -> fire(l -> l.patternEnabled(this, pattern)));
    fire(l -> l.patternAdded(this, pattern));
    goPatternIndex(Math.max(this.active, 0));
  }

  @Override
  public void loop(double deltaMs) {
    if (this.active >= 0 && this.enabled.isOn()) {
      getActivePattern().loop(deltaMs);
    }
    super.loop(deltaMs);
  }

  @Override
  public void save(LX lx, JsonObject object) {
    super.save(lx, object);
    object.add("patterns", LXSerializable.Utils.toArray(lx, this.patterns));
    object.addProperty("activePatternIndex", this.active);
  }

  @Override
  public void load(LX lx, JsonObject object) {
    super.load(lx, object);
    restoreAll(lx, LXPattern.class, object, "patterns", this::addPattern);
    if (object.has("activePatternIndex")) {
      goPatternIndex(object.get("activePatternIndex").getAsInt());
    }
  }

  @Override
  public void dispose() {
    this.patterns.forEach(LXPattern::dispose);
    super.dispose();
  }
}
