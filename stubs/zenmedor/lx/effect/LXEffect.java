/* Engine stand-in. */
package zenmedor.lx.effect;

import java.util.*;

import zenmedor.lx.*;

/** An effect on a bus or a pattern. */
public abstract class LXEffect extends LXDeviceComponent {

  protected LXEffect(LX lx) { super(lx); }

  /** A bus or a pattern: the holder of a chain of effects. */
  public interface Container {
    List<LXEffect> getEffects();

    default void addEffect(LXEffect effect) { insert((LXComponent) this, getEffects(), effect, -1); }

    default void moveEffect(LXEffect effect, int index) { move(getEffects(), effect, index); }

    default void removeEffect(LXEffect effect) {
      if (getEffects().remove(effect)) {
        renumber(getEffects());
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
        effect.dispose();
      } catch (Exception x) {
        lx.pushError(x, "Could not reload effect " + effect.getLabel() + ": " + x.getLocalizedMessage());
      }
    }
  }
}
