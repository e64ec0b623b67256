/*
 * Toggle buttons that start or end mapping from one source in the engine-wide LXMappingEngine. The
 * base constructor listens to the engine's mode parameter and re-runs isMapping on each change, so
 * the button lights only while the engine waits for a target of this very source. A click on a lit
 * button reaches onToggle with off and sets the mode to OFF. Parameter hands the engine the
 * modulation source of a UIModulationSource, and Trigger hands it a BooleanParameter as a trigger
 * source.
 */
package zenmedor.lx.studio.ui.modulation;

import zenmedor.glx.ui.UIModulationSource;
import zenmedor.glx.ui.component.UIButton;
import zenmedor.lx.LXMappingEngine;
import zenmedor.lx.modulation.LXModulationEngine;
import zenmedor.lx.parameter.BooleanParameter;
import zenmedor.lx.studio.LXStudio;

/**
 * A button that starts mapping from its source: the mapping engine then waits for a target in the
 * given modulation engine. It is lit while the engine waits for a target of this source, and a
 * second click turns mapping off.
 */
public abstract class UIMappingButton extends UIButton {

  protected final LXMappingEngine mapping;
  protected final LXModulationEngine modulationEngine;

  protected UIMappingButton(LXStudio.UI ui, LXModulationEngine modulationEngine, float x, float y, float w, float h) {
    super(x, y, w, h);
    this.mapping = ui.lx.engine.mapping;
    this.modulationEngine = modulationEngine;
    setBorderRounding(2);
    // The lit state follows isMapping each time the engine's mode changes, and this listener is
    // what keeps it in step with the engine.
    addListener(this.mapping.mode, p -> setActive(isMapping()));
  }

  protected abstract boolean isMapping();

  protected abstract void startMapping();

  @Override
  public void onToggle(boolean on) {
    if (on) {
      startMapping();
    } else {
      // The mode is engine-wide, so turning it off ends mapping for whichever source started it.
      this.mapping.setMode(LXMappingEngine.Mode.OFF);
    }
  }

  public static class Parameter extends UIMappingButton {

    private final UIModulationSource source;

    public Parameter(LXStudio.UI ui, LXModulationEngine modulationEngine, UIModulationSource source, float x, float y, float w, float h) {
      super(ui, modulationEngine, x, y, w, h);
      this.source = source;
      setLabel("Map");
      setDescription("Map this modulation source to a parameter");
    }

    @Override
    protected boolean isMapping() {
      // The comparison is by identity, so the button is lit only when the engine waits for a
      // modulation target and holds the same source object as this button.
      return (this.mapping.getMode() == LXMappingEngine.Mode.MODULATION_TARGET)
        && (this.mapping.getModulationSource() == this.source.getModulationSource());
    }

    @Override
    protected void startMapping() {
      // This both records the source and the engine its mapping belongs to, and the engine's mode
      // change then relights the button through the listener.
      this.mapping.setModulationSource(this.modulationEngine, this.source.getModulationSource());
    }
  }

  public static class Trigger extends UIMappingButton {

    private final BooleanParameter source;

    public Trigger(LXStudio.UI ui, LXModulationEngine modulationEngine, BooleanParameter source, float x, float y, float w, float h) {
      super(ui, modulationEngine, x, y, w, h);
      this.source = source;
      setIcon(ui.theme.iconTriggerSource);
      setDescription("Map this trigger source to a parameter");
    }

    @Override
    protected boolean isMapping() {
      // This is the trigger counterpart of Parameter.isMapping: the mode must be TRIGGER_TARGET
      // and the trigger source must be this exact parameter.
      return (this.mapping.getMode() == LXMappingEngine.Mode.TRIGGER_TARGET)
        && (this.mapping.getTriggerSource() == this.source);
    }

    @Override
    protected void startMapping() {
      this.mapping.setTriggerSource(this.modulationEngine, this.source);
    }
  }

}
