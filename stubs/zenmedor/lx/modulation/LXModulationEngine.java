/* Engine stand-in. */
package zenmedor.lx.modulation;

import java.util.*;

import com.google.gson.*;

import zenmedor.lx.*;
import zenmedor.lx.modulator.LXModulator;
import zenmedor.lx.parameter.LXListenableParameter;

/** Modulators, run once a frame, and the compound and trigger modulations from them. */
public class LXModulationEngine extends LXComponent {

  public interface Listener {
    default void modulatorAdded(LXModulationEngine engine, LXModulator modulator) {}
    default void modulatorRemoved(LXModulationEngine engine, LXModulator modulator) {}
    default void modulatorMoved(LXModulationEngine engine, LXModulator modulator) {}
    default void modulationAdded(LXModulationEngine engine, LXParameterModulation modulation) {}
    default void modulationRemoved(LXModulationEngine engine, LXParameterModulation modulation) {}
  }

  private final List<Listener> listeners = new ArrayList<>();

  public final List<LXModulator> modulators = new ArrayList<>();

  public final List<LXParameterModulation> modulations = new ArrayList<>();

  public LXModulationEngine(LX lx) { super(lx, "Modulation"); }

  @Override
  public String getCanonicalLabel(LXComponent relativeTo) {
    return (this == relativeTo || getParent() == null) ? "" : getParent().getCanonicalLabel(relativeTo);
  }

  @Override
  public void setParent(LXComponent parent) {
    super.setParent(parent);
    this.modulators.forEach(m -> m.setParent(this));
  }

  public void addListener(Listener listener) { this.listeners.add(listener); }

  public void removeListener(Listener listener) { this.listeners.remove(listener); }

  private void fire(java.util.function.Consumer<Listener> event) { new ArrayList<>(this.listeners).forEach(event); }

  public <T extends LXModulator> T addModulator(T modulator) {
    insert(this, this.modulators, modulator, -1);
    fire(l -> l.modulatorAdded(this, modulator));
    return modulator;
  }

  /** Removes the modulator and the modulations from it. */
  public void removeModulator(LXModulator modulator) {
    if (this.modulators.remove(modulator)) {
      renumber(this.modulators);
      for (LXParameterModulation m : new ArrayList<>(this.modulations)) {
        if (m.source == modulator || m.target.getParent() == modulator
          || (m.source instanceof LXListenableParameter p && p.getParent() == modulator)) removeModulation(m);
      }
      fire(l -> l.modulatorRemoved(this, modulator));
      modulator.dispose();
    }
  }

  public void moveModulator(LXModulator modulator, int index) {
    move(this.modulators, modulator, index);
    fire(l -> l.modulatorMoved(this, modulator));
  }

  public void addModulation(LXParameterModulation modulation) {
    insert(this, this.modulations, modulation, -1);
    fire(l -> l.modulationAdded(this, modulation));
  }

  public void removeModulation(LXParameterModulation modulation) {
    if (this.modulations.remove(modulation)) {
      fire(l -> l.modulationRemoved(this, modulation));
      modulation.dispose();
    }
  }

  public void clear() { new ArrayList<>(this.modulators).forEach(this::removeModulator); }

  public void loop(double deltaMs) {
    for (LXModulator modulator : new ArrayList<>(this.modulators)) modulator.loop(deltaMs);
  }

  @Override
  public void save(LX lx, JsonObject object) {
    super.save(lx, object);
    object.add("modulators", LXSerializable.Utils.toArray(lx, this.modulators));
  }

  /** Replaces the modulators with the saved ones. */
  @Override
  public void load(LX lx, JsonObject object) {
    clear();
    super.load(lx, object);
    restoreAll(lx, LXModulator.class, object, "modulators", this::addModulator);
  }

  @Override
  public void dispose() {
    clear();
    super.dispose();
  }
}
