/*
 * Shows one effect as a fixed-width device panel inside its parent, which is handled as either a
 * bus or a pattern. The constructor builds the effect's device controls, and dispose tears them
 * down. Keyboard shortcuts, copy and paste, context-menu actions and drag reordering are all
 * turned into commands on the parent and effect, run through the LX command engine. Effect counts
 * and reloads go through whichever parent type is present.
 */
package zenmedor.lx.studio.ui.device;

import zenmedor.glx.event.KeyEvent;
import zenmedor.glx.ui.UI;
import zenmedor.glx.ui.UI2dComponent;
import zenmedor.glx.ui.UI2dContainer;
import zenmedor.glx.ui.UIContextActions;
import zenmedor.glx.ui.UIDuplicate;
import zenmedor.lx.LXComponent;
import zenmedor.lx.clipboard.LXClipboardComponent;
import zenmedor.lx.clipboard.LXClipboardItem;
import zenmedor.lx.command.LXCommand;
import zenmedor.lx.effect.LXEffect;
import zenmedor.lx.mixer.LXBus;
import zenmedor.lx.pattern.LXPattern;
import zenmedor.lx.studio.LXStudio;

import java.util.List;

public class UIEffectDevice extends UIPresetDevice implements UI2dComponent.UIDragReorder, UIDuplicate {

  /**
   * Fixed panel width passed to the superclass.
   */
  private static final int WIDTH = 124;

  /**
   * Must be implemented by any container that drag-reorders effect devices, since onDragReorder
   * casts to it. The offset is subtracted from a child index to get the effect's index.
   */
  public interface Container {
    public int getEffectDeviceOffset();
  }

  private final LXStudio.UI ui;
  private final LXComponent parent;
  private final LXEffect effect;

  public final UIDeviceControls controls;

  public UIEffectDevice(LXStudio.UI ui, LXComponent parent, LXEffect effect) {
    super(ui, effect, WIDTH);
    this.ui = ui;
    this.parent = parent;
    this.effect = effect;

    setTitle(effect.label);

    // Controls built here are released in dispose, so the two calls must stay paired.
    this.controls = ui.instantiateDeviceControls(effect);
    this.controls.buildDeviceControls(ui, this, effect);
  }

  @Override
  public void onKeyPressed(KeyEvent keyEvent, char keyChar, int keyCode) {
    // Enter toggles the enabled parameter, Delete removes the effect, and any other key goes to
    // the superclass.
    if (keyEvent.isEnter()) {
      keyEvent.consume();
      getLX().command.perform(new LXCommand.Parameter.Toggle(this.effect.enabled));
    } else if (keyEvent.isDelete()) {
      keyEvent.consume();
      getLX().command.perform(
        new LXCommand.Channel.RemoveEffect(this.parent, this.effect)
      );
    } else {
      super.onKeyPressed(keyEvent, keyChar, keyCode);
    }
    // Checked after the first chain whatever its outcome, so a command-modified key can also reach
    // the superclass first.
    if (keyEvent.isCommand()) {
      if (keyCode == KeyEvent.VK_LEFT) {
        keyEvent.consume();
        // An effect already at index 0 cannot move further left.
        if (this.effect.getIndex() > 0) {
          getLX().command.perform(new LXCommand.Channel.MoveEffect(this.parent, this.effect, this.effect.getIndex() - 1));
        }
      } else if (keyCode == KeyEvent.VK_RIGHT) {
        keyEvent.consume();
        // Stays 0 for any other parent type, so the index check below fails and nothing moves.
        // With 3 effects at index 2, 2 < 2 fails too, so the last effect stays put.
        int numEffects = 0;
        if (this.parent instanceof LXBus) {
          numEffects = ((LXBus) this.parent).effects.size();
        } else if (this.parent instanceof LXPattern) {
          numEffects = ((LXPattern) this.parent).effects.size();
        }
        if (this.effect.getIndex() < (numEffects - 1)) {
          getLX().command.perform(new LXCommand.Channel.MoveEffect(this.parent, this.effect, this.effect.getIndex() + 1));
        }
      } else if (keyEvent.isCommand(KeyEvent.VK_R) && keyEvent.isShiftDown()) {
        keyEvent.consume();
        if (this.parent instanceof LXBus) {
          ((LXBus) this.parent).reloadEffect(this.effect);
        } else if (this.parent instanceof LXPattern) {
          ((LXPattern) this.parent).reloadEffect(this.effect);
        }
      }
    }
  }

  @Override
  public void onKeyReleased(KeyEvent keyEvent, char keyChar, int keyCode) {
    super.onKeyReleased(keyEvent, keyChar, keyCode);
  }

  @Override
  public LXClipboardItem onCopy() {
    return new LXClipboardComponent.Effect(this.effect);
  }

  @Override
  public void onPaste(LXClipboardItem item) {
    // Other clipboard item types are ignored. A paste adds a new effect of the copied class and
    // state to this parent.
    if (item instanceof LXClipboardComponent.Effect) {
      final LXClipboardComponent.Effect component = (LXClipboardComponent.Effect) item;
      getLX().command.perform(new LXCommand.Channel.AddEffect(this.parent, component.getInstanceClass(), component.getComponentObject()));
    }
  }

  private final UIContextActions.Action actionDelete = new UIContextActions.Action("Delete") {
    @Override
    public void onContextAction(UI ui) {
      UIEffectDevice.this.getLX().command.perform(new LXCommand.Channel.RemoveEffect(parent, effect));
    }
  };

  private final UIContextActions.Action actionDuplicate = new UIContextActions.Action("Duplicate") {
    @Override
    public void onContextAction(UI ui) {
      // Builds the same snapshot onCopy returns, then adds it as a new effect to the same parent,
      // as a paste would.
      final LXClipboardComponent.Effect effectCopy = new LXClipboardComponent.Effect(effect);
      UIEffectDevice.this.getLX().command.perform(new LXCommand.Channel.AddEffect(parent, effectCopy.getInstanceClass(), effectCopy.getComponentObject()));
    }
  };

  @Override
  public List<UIContextActions.Action> getContextActions() {
    // The superclass's actions are kept and these two appended, which needs the returned list to
    // be mutable.
    final List<UIContextActions.Action> actions = super.getContextActions();
    actions.add(this.actionDuplicate);
    actions.add(this.actionDelete);
    return actions;
  }

  @Override
  public boolean isValidDragPosition(float mx, float my) {
    // Only the leftmost 20 pixels of the panel start a drag.
    return mx < 20;
  }

  @Override
  public void onDragReorder(UI2dContainer container, UI2dComponent child, int dragIndex) {
    // With an offset of 2 and dragIndex 5, the move target is 3. Slots before the first effect
    // give a negative index and are ignored.
    dragIndex -= ((Container) container).getEffectDeviceOffset();
    if (dragIndex >= 0) {
      getLX().command.perform(new LXCommand.Channel.MoveEffect(this.parent, this.effect, dragIndex));
    }
  }

  @Override
  public void dispose() {
    // Controls are released before the superclass disposes the panel.
    this.controls.disposeDeviceControls(this.ui, this, this.effect);
    super.dispose();
  }

}
