/* Engine stand-in. */
package zenmedor.lx.mixer;

import java.util.*;

import com.google.gson.*;

import zenmedor.lx.*;
import zenmedor.lx.parameter.BooleanParameter;

/**
 * Channels and groups, each group's channels right after it in channels; the master bus; the
 * focused bus and the selected ones. Changes edit the top level (channels and groups, each group
 * holding its channels), then channels is rebuilt from it.
 */
public class LXMixerEngine extends LXComponent {

  public interface Listener {
    default void channelAdded(LXMixerEngine mixer, LXAbstractChannel channel) {}
    default void channelRemoved(LXMixerEngine mixer, LXAbstractChannel channel) {}
    default void channelMoved(LXMixerEngine mixer, LXAbstractChannel channel) {}
    default void channelFocused(LXMixerEngine mixer, LXBus bus) {}
  }

  public final LXMasterBus masterBus = addChild("master", new LXMasterBus(this.lx));
  public final BooleanParameter viewCondensed = new BooleanParameter("Condensed", false);

  private final List<LXAbstractChannel> tops = new ArrayList<>();
  private final List<LXAbstractChannel> mutableChannels = new ArrayList<>();
  public final List<LXAbstractChannel> channels = Collections.unmodifiableList(this.mutableChannels);

  private final List<Listener> listeners = new ArrayList<>();
  private LXBus focused = this.masterBus;

  public LXMixerEngine(LX lx) {
    super(lx, "Mixer");
    addParameter("viewCondensed", this.viewCondensed);
  }

  public void addListener(Listener listener) { this.listeners.add(listener); }

  public void removeListener(Listener listener) { this.listeners.remove(listener); }

  private void fire(int event, LXAbstractChannel c) {
    for (Listener l : new ArrayList<>(this.listeners)) {
      if (event == 0) l.channelAdded(this, c); else if (event == 1) l.channelRemoved(this, c); else l.channelMoved(this, c);
    }
  }

  public List<LXAbstractChannel> getChannels() { return this.channels; }

  public LXAbstractChannel getLastChannel() {
    return this.mutableChannels.isEmpty() ? null : this.mutableChannels.get(this.mutableChannels.size() - 1);
  }

  public LXBus getFocusedChannel() { return this.focused; }

  public void setFocusedChannel(LXBus bus) {
    if ((bus = (bus != null) ? bus : this.masterBus) != this.focused) {
      this.focused = bus;
      for (Listener l : new ArrayList<>(this.listeners)) l.channelFocused(this, bus);
    }
  }

  public void selectChannel(LXBus bus, boolean multiple) {
    if (!multiple) {
      this.masterBus.selected.setValue(false);
      this.mutableChannels.forEach(c -> c.selected.setValue(false));
    }
    bus.selected.setValue(true);
  }

  public List<LXAbstractChannel> getSelectedChannels() {
    return this.mutableChannels.stream().filter(c -> c.selected.isOn()).toList();
  }

  private void flatten() {
    this.mutableChannels.clear();
    for (LXAbstractChannel top : this.tops) {
      this.mutableChannels.add(top);
      if (top instanceof LXGroup group) this.mutableChannels.addAll(group.channels);
    }
  }

  /** Rebuilds channels, announces the added ones, then renumbers, announcing index changes. */
  private void rebuild(List<? extends LXAbstractChannel> added) {
    flatten();
    added.forEach(c -> c.setIndex(this.mutableChannels.indexOf(c)));
    added.forEach(c -> fire(0, c));
    for (int i = 0; i < this.mutableChannels.size(); ++i) this.mutableChannels.get(i).setIndexAndNotify(i);
  }

  private void detach(LXAbstractChannel c) {
    if (c.isInGroup()) c.getGroup().channels.remove(c); else this.tops.remove(c);
  }

  private <T extends LXAbstractChannel> T init(T channel, String prefix) {
    channel.setParent(this);
    channel.label.setValue(prefix + "-" + (1 + this.mutableChannels.stream().filter(c -> c.getClass() == channel.getClass()).count()));
    return channel;
  }

  /**
   * Adds a channel, loaded from object when given, at index in channels (-1: at the end, top
   * level). Right after a grouped channel, or a group with channels, it joins that group. It gets
   * focus and selection.
   */
  public LXChannel addChannel(JsonObject object, int index) {
    LXChannel channel = init(new LXChannel(this.lx), "Channel");
    if (object != null) channel.load(this.lx, object);
    int size = this.mutableChannels.size();
    LXAbstractChannel prev = (index > 0 && size > 0) ? this.mutableChannels.get(Math.min(index, size) - 1) : null;
    LXGroup group = (prev instanceof LXGroup g) ? (g.channels.isEmpty() ? null : g) : (prev != null) ? prev.getGroup() : null;
    if (group != null) {
      group.channels.add((prev == group) ? 0 : group.channels.indexOf(prev) + 1, channel);
      channel.setGroup(group);
    } else {
      this.tops.add((index < 0 || index >= size) ? this.tops.size() : this.tops.indexOf(this.mutableChannels.get(index)), channel);
    }
    rebuild(List.of(channel));
    setFocusedChannel(channel);
    selectChannel(channel, false);
    return channel;
  }

  /** Removes a channel; a group goes with its channels. */
  public void removeChannel(LXAbstractChannel channel) {
    if (!this.mutableChannels.contains(channel)) return;
    List<LXAbstractChannel> removed = new ArrayList<>((channel instanceof LXGroup g) ? g.channels : List.of());
    removed.add(channel);
    detach(channel);
    flatten();
    removed.forEach(c -> fire(1, c));
    rebuild(List.of());
    if (removed.contains(this.focused)) {
      int i = Math.min(channel.getIndex(), this.mutableChannels.size() - 1);
      setFocusedChannel((i < 0) ? this.masterBus : this.mutableChannels.get(i));
    }
    removed.forEach(LXComponent::dispose);
  }

  public void removeSelectedChannels() { getSelectedChannels().forEach(this::removeChannel); }

  private <T> boolean shift(List<T> list, T item, int delta) {
    int i = list.indexOf(item), j = i + delta;
    if (i < 0 || j < 0 || j >= list.size()) return false;
    list.add(j, list.remove(i));
    return true;
  }

  /** Moves a channel by delta among its siblings: in its group, or in the top level. */
  public void moveChannel(LXAbstractChannel channel, int delta) {
    if ((channel instanceof LXChannel c && c.isInGroup()) ? shift(c.getGroup().channels, c, delta) : shift(this.tops, channel, delta)) {
      rebuild(List.of());
      fire(2, channel);
    }
  }

  /** Moves a channel (a group with its channels) to index of the list without it, into group if given. */
  public void dropChannel(LXAbstractChannel channel, int index, LXGroup group) {
    group = channel.isGroup() ? null : group;
    detach(channel);
    flatten();
    int pos = 0;
    for (LXAbstractChannel c : (group != null) ? group.channels : this.tops) {
      if (this.mutableChannels.indexOf(c) < index) ++pos;
    }
    if (group != null) group.channels.add(pos, (LXChannel) channel); else this.tops.add(pos, channel);
    channel.setGroup(group);
    rebuild(List.of());
    fire(2, channel);
  }

  /** Puts the selected channels (not groups) in a new group, where the first of them was. */
  public LXGroup groupSelectedChannels() {
    List<LXChannel> selected = new ArrayList<>();
    getSelectedChannels().forEach(c -> { if (c instanceof LXChannel ch) selected.add(ch); });
    if (selected.isEmpty()) return null;
    int pos = (int) this.tops.stream().filter(t -> t.getIndex() < selected.get(0).getIndex()).count();
    LXGroup group = init(new LXGroup(this.lx), "Group");
    selected.forEach(this::detach);
    group.channels.addAll(selected);
    this.tops.add(Math.min(pos, this.tops.size()), group);
    selected.forEach(c -> c.setGroup(group));
    rebuild(List.of(group));
    setFocusedChannel(group);
    selectChannel(group, false);
    return group;
  }

  /** Takes a channel out of its group, to right after the group. */
  public void ungroup(LXChannel channel) {
    LXGroup group = channel.getGroup();
    if (group != null) {
      group.channels.remove(channel);
      this.tops.add(this.tops.indexOf(group) + 1, channel);
      channel.setGroup(null);
      rebuild(List.of());
      fire(2, channel);
    }
  }

  public void clear() {
    new ArrayList<>(this.tops).forEach(this::removeChannel);
    new ArrayList<>(this.masterBus.effects).forEach(this.masterBus::removeEffect);
  }

  public void loop(double deltaMs) {
    this.mutableChannels.forEach(c -> c.loop(deltaMs));
    this.masterBus.loop(deltaMs);
  }

  @Override
  public void save(LX lx, JsonObject object) {
    super.save(lx, object);
    JsonArray channels = new JsonArray();
    for (LXAbstractChannel c : this.mutableChannels) {
      JsonObject o = LXSerializable.Utils.toObject(lx, c);
      o.addProperty("inGroup", c.isInGroup());
      channels.add(o);
    }
    object.add("channels", channels);
  }

  @Override
  public void load(LX lx, JsonObject object) {
    clear();
    super.load(lx, object);
    List<LXAbstractChannel> added = new ArrayList<>();
    LXGroup group = null;
    for (JsonElement e : LXSerializable.Utils.array(object, "channels")) {
      JsonObject o = e.getAsJsonObject();
      boolean isGroup = o.has(KEY_CLASS) && o.get(KEY_CLASS).getAsString().equals(LXGroup.class.getName());
      LXAbstractChannel c = isGroup ? new LXGroup(lx) : new LXChannel(lx);
      c.setParent(this);
      c.load(lx, o);
      if (isGroup) {
        this.tops.add(group = (LXGroup) c);
      } else if (group != null && o.has("inGroup") && o.get("inGroup").getAsBoolean()) {
        group.channels.add((LXChannel) c);
        c.group = group;
      } else {
        this.tops.add(c);
      }
      added.add(c);
    }
    rebuild(added);
  }

  @Override
  public void dispose() {
    clear();
    super.dispose();
  }
}
