/* Engine stand-in. */
package zenmedor.lx.command;

import com.google.gson.JsonObject;

import zenmedor.lx.*;
import zenmedor.lx.effect.LXEffect;
import zenmedor.lx.mixer.*;
import zenmedor.lx.modulation.*;
import zenmedor.lx.modulator.LXModulator;
import zenmedor.lx.parameter.BooleanParameter;
import zenmedor.lx.pattern.LXPattern;
import zenmedor.lx.structure.*;

/** A change to the engine, made by perform(lx); run them through lx.command. */
public abstract class LXCommand {

  protected interface Action {
    void perform(LX lx) throws Exception;
  }

  private final Action action;

  protected LXCommand(Action action) { this.action = action; }

  public void perform(LX lx) throws Exception { this.action.perform(lx); }

  public String getDescription() { return getClass().getSimpleName(); }

  public static class Channel {

    public static class AddEffect extends LXCommand {
      public AddEffect(LXComponent parent, Class<? extends LXEffect> cls) { this(parent, cls, null); }

      public AddEffect(LXComponent parent, Class<? extends LXEffect> cls, JsonObject object) {
        super(lx -> ((LXEffect.Container) parent).addEffect(LXComponent.create(lx, cls, object)));
      }
    }

    public static class MoveEffect extends LXCommand {
      public MoveEffect(LXComponent parent, LXEffect effect, int index) {
        super(lx -> ((LXEffect.Container) parent).moveEffect(effect, Math.max(0, index)));
      }
    }

    public static class RemoveEffect extends LXCommand {
      public RemoveEffect(LXComponent parent, LXEffect effect) {
        super(lx -> ((LXEffect.Container) parent).removeEffect(effect));
      }
    }

    public static class AddPattern extends LXCommand {
      public AddPattern(LXChannel channel, Class<? extends LXPattern> cls) {
        super(lx -> channel.addPattern(LXComponent.create(lx, cls, null)));
      }
    }
  }

  public static class Mixer {

    public static class AddChannel extends LXCommand {
      public AddChannel() { this(null, -1); }

      public AddChannel(JsonObject object) { this(object, -1); }

      public AddChannel(JsonObject object, int index) { super(lx -> lx.engine.mixer.addChannel(object, index)); }
    }

    public static class RemoveChannel extends LXCommand {
      public RemoveChannel(LXAbstractChannel channel) { super(lx -> lx.engine.mixer.removeChannel(channel)); }
    }

    public static class RemoveSelectedChannels extends LXCommand {
      public RemoveSelectedChannels(LX lx) { super(l -> l.engine.mixer.removeSelectedChannels()); }
    }

    public static class MoveChannel extends LXCommand {
      public MoveChannel(LXAbstractChannel channel, int delta) {
        super(lx -> lx.engine.mixer.moveChannel(channel, delta));
      }
    }

    public static class DropChannel extends LXCommand {
      public DropChannel(LXAbstractChannel channel, int index, LXGroup group) {
        super(lx -> lx.engine.mixer.dropChannel(channel, index, group));
      }
    }

    public static class GroupSelectedChannels extends LXCommand {
      public GroupSelectedChannels(LX lx) { super(l -> l.engine.mixer.groupSelectedChannels()); }
    }

    public static class UngroupChannel extends LXCommand {
      public UngroupChannel(LXChannel channel) { super(lx -> lx.engine.mixer.ungroup(channel)); }
    }
  }

  public static class Modulation {

    public static class MoveModulator extends LXCommand {
      public MoveModulator(LXModulationEngine engine, LXComponent modulator, int index) {
        super(lx -> engine.moveModulator((LXModulator) modulator, index));
      }
    }

    public static class RemoveModulation extends LXCommand {
      public RemoveModulation(LXModulationEngine engine, LXCompoundModulation modulation) {
        super(lx -> engine.removeModulation(modulation));
      }
    }

    public static class RemoveTrigger extends LXCommand {
      public RemoveTrigger(LXModulationEngine engine, LXTriggerModulation trigger) {
        super(lx -> engine.removeModulation(trigger));
      }
    }
  }

  public static class Parameter {

    public static class Toggle extends LXCommand {
      public Toggle(BooleanParameter parameter) { super(lx -> parameter.toggle()); }
    }
  }

  public static class Structure {

    private static void add(LX lx, LXFixture fixture, int index) {
      lx.structure.addFixture(fixture, index);
      lx.structure.selectFixture(fixture, false);
    }

    public static class AddFixture extends LXCommand {
      public AddFixture(Class<? extends LXFixture> cls) { this(cls, null, -1); }

      /** A JSON fixture of the given type. */
      public AddFixture(String fixtureType) { super(lx -> add(lx, new JsonFixture(lx, fixtureType), -1)); }

      public AddFixture(Class<? extends LXFixture> cls, JsonObject object, int index) {
        super(lx -> add(lx, LXComponent.create(lx, cls, object), index));
      }
    }

    public static class MoveFixture extends LXCommand {
      public MoveFixture(LXFixture fixture, int index) { super(lx -> lx.structure.moveFixture(fixture, index)); }
    }

    public static class RemoveSelectedFixtures extends LXCommand {
      public RemoveSelectedFixtures(LXStructure structure) { super(lx -> structure.removeSelectedFixtures()); }
    }
  }
}
