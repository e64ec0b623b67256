/* Engine stand-in. */
package zenmedor.lx.effect;

import java.util.*;
import java.util.function.Consumer;

import zenmedor.lx.*;

public abstract class LXEffect extends LXDeviceComponent {

  /** For subclasses with no (LX) constructor; create() or the parent sets lx. */
  protected LXEffect() { super(null); }

  protected LXEffect(LX lx) { super(lx); }

  /** The effects of a container, in order, and the listeners to their changes. */
  public static class Chain extends ArrayList<LXEffect> {
    private final List<Container.Listener> listeners = new ArrayList<>();
  }

  /** A bus or a pattern: the holder of a chain of effects. */
  public interface Container {

    public interface Listener {
      default void effectAdded(Container container, LXEffect effect) {}
      default void effectRemoved(Container container, LXEffect effect) {}
      default void effectMoved(Container container, LXEffect effect) {}
    }

    Chain getEffects();

    default void addEffectListener(Listener listener) { getEffects().listeners.add(listener); }

    default void removeEffectListener(Listener listener) { getEffects().listeners.remove(listener); }

    private void fireEffect(Consumer<Listener> event) { new ArrayList<>(getEffects().listeners).forEach(event); }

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
