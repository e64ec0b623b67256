/* Engine stand-in. */
package zenmedor.lx.effect;

import java.util.*;

import zenmedor.lx.*;

/** An effect on a bus or a pattern. */
public abstract class LXEffect extends LXDeviceComponent {

  protected LXEffect(LX lx) { super(lx); }

  /** A bus or a pattern: the holder of a chain of effects. */
  public interface Container {

    /** Told when an effect is added to, removed from or moved in the chain. */
    public interface Listener {
      default void effectAdded(Container container, LXEffect effect) {}
      default void effectRemoved(Container container, LXEffect effect) {}
      default void effectMoved(Container container, LXEffect effect) {}
    }

    List<LXEffect> getEffects();

    /** The chain's listeners, kept by the implementing class. */
    List<Listener> getEffectListeners();

    default void addEffectListener(Listener listener) { getEffectListeners().add(listener); }

    default void removeEffectListener(Listener listener) { getEffectListeners().remove(listener); }

    private void fireEffect(java.util.function.Consumer<Listener> event) { new ArrayList<>(getEffectListeners()).forEach(event); }

    default void addEffect(LXEffect effect) {
      insert((LXComponent) this, getEffects(), effect, -1);
      fireEffect(l -> l.effectAdded(this, effect));
    }

    default void moveEffect(LXEffect effect, int index) {
      move(getEffects(), effect, index);
      fireEffect(l -> l.effectMoved(this, effect));
    }

    default void removeEffect(LXEffect effect) {
      if (getEffects().remove(effect)) {
        renumber(getEffects());
        fireEffect(l -> l.effectRemoved(this, effect));
        effect.dispose();
      }
    }

    /** Puts a new instance of the effect's class, loaded with its state, in its place. */
    default void reloadEffect(LXEffect effect) {
      LX lx = effect.getLX();
      try {
        LXEffect fresh = LXComponent.create(lx, effect.getClass(), LXSerializable.Utils.toObject(lx, effect));
        getEffects().set(effect.getIndex(), fresh);
        fresh.setParent((LXComponent) this);
        fresh.setIndex(effect.getIndex());
        fireEffect(l -> l.effectRemoved(this, effect));
        fireEffect(l -> l.effectAdded(this, fresh));
        effect.dispose();
      } catch (Exception x) {
        lx.pushError(x, "Could not reload effect " + effect.getLabel() + ": " + x.getLocalizedMessage());
      }
    }
  }
}
