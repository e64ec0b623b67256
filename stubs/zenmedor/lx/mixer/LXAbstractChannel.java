/* Engine stand-in. */
package zenmedor.lx.mixer;

import java.util.*;

import zenmedor.lx.LX;
import zenmedor.lx.midi.*;
import zenmedor.lx.parameter.*;

public abstract class LXAbstractChannel extends LXBus {

  public interface Listener {
    default void indexChanged(LXAbstractChannel channel) {}
  }

  public interface MidiListener {
    void midiReceived(LXAbstractChannel channel, LXShortMessage message);
  }

  public enum CrossfadeGroup {
    BYPASS, A, B
  }

  public enum BlendMode {
    NORMAL, ADD, MULTIPLY, SUBTRACT, LIGHTEST, DARKEST
  }

  public final BooleanParameter enabled = new BooleanParameter("Enabled", true);
  public final BooleanParameter cueActive = new BooleanParameter("Cue", false);
  public final BooleanParameter auxActive = new BooleanParameter("Aux", false);
  public final BooleanParameter performanceWarning = new BooleanParameter("Performance Warning", false);
  public final EnumParameter<CrossfadeGroup> crossfadeGroup = new EnumParameter<>("Crossfade Group", CrossfadeGroup.BYPASS);
  public final EnumParameter<BlendMode> blendMode = new EnumParameter<>("Blend Mode", BlendMode.NORMAL);
  /** The structure view the channel renders to; 0 is the whole model. */
  public final DiscreteParameter view = new DiscreteParameter("View", 0, 0, 1);
  public final LXMidiFilter midiFilter = new LXMidiFilter();

  protected final List<Listener> listeners = new ArrayList<>();
  private final List<MidiListener> midiListeners = new ArrayList<>();

  LXGroup group = null;

  protected LXAbstractChannel(LX lx, String label) {
    super(lx, label);
    addParameter("enabled", this.enabled);
    addParameter("crossfadeGroup", this.crossfadeGroup);
    addParameter("blendMode", this.blendMode);
    addParameter("view", this.view);
  }

  public boolean isGroup() { return this instanceof LXGroup; }

  public boolean isInGroup() { return this.group != null; }

  public LXGroup getGroup() { return this.group; }

  void setGroup(LXGroup group) { this.group = group; }

  void setIndexAndNotify(int index) {
    if (index != getIndex()) {
      setIndex(index);
      for (Listener l : new ArrayList<>(this.listeners)) l.indexChanged(this);
    }
  }

  public void addListener(Listener listener) { this.listeners.add(listener); }

  public void removeListener(Listener listener) { this.listeners.remove(listener); }

  public void addMidiListener(MidiListener listener) { this.midiListeners.add(listener); }

  public void removeMidiListener(MidiListener listener) { this.midiListeners.remove(listener); }

  public void midiMessage(LXShortMessage message) {
    for (MidiListener l : new ArrayList<>(this.midiListeners)) l.midiReceived(this, message);
  }
}
