/* Engine stand-in. */
package zenmedor.lx.structure;

import java.util.*;

import com.google.gson.*;

import zenmedor.lx.*;
import zenmedor.lx.model.LXModel;
import zenmedor.lx.parameter.BooleanParameter;

/**
 * The fixtures and the model counted from them. A model given to LX makes the structure static:
 * its fixtures can't change.
 */
public class LXStructure extends LXComponent {

  public interface Listener {
    default void fixtureAdded(LXFixture fixture) {}
    default void fixtureRemoved(LXFixture fixture) {}
    default void fixtureMoved(LXFixture fixture, int index) {}
  }

  public final BooleanParameter isStatic = new BooleanParameter("Static", false);
  public final LXViewEngine views = addChild("views", new LXViewEngine(this.lx));

  public final List<LXFixture> fixtures = new ArrayList<>();

  private final List<Listener> listeners = new ArrayList<>();
  private LXModel model;
  private LXFixture anchor = null;

  public LXStructure(LX lx, LXModel staticModel) {
    super(lx, "Structure");
    this.isStatic.setValue(staticModel != null);
    this.model = (staticModel != null) ? staticModel : new LXModel(0);
  }

  public void addListener(Listener listener) { this.listeners.add(listener); }

  public LXModel getModel() { return this.model; }

  public void regenerateModel() {
    if (!this.isStatic.isOn()) {
      this.model = new LXModel(this.fixtures.stream().filter(f -> !f.deactivate.isOn()).mapToInt(LXFixture::size).sum());
      this.lx.modelChanged(this.model);
    }
  }

  private void checkStatic() {
    if (this.isStatic.isOn()) throw new IllegalStateException("The structure is static, its fixtures can't change");
  }

  public void addFixture(LXFixture fixture, int index) {
    checkStatic();
    insert(this, this.fixtures, fixture, index);
    fixture.deactivate.addListener(p -> regenerateModel());
    for (Listener l : new ArrayList<>(this.listeners)) l.fixtureAdded(fixture);
    regenerateModel();
  }

  public void removeFixtures(List<LXFixture> fixtures) {
    checkStatic();
    for (LXFixture fixture : fixtures) {
      if (this.fixtures.remove(fixture)) {
        renumber(this.fixtures);
        for (Listener l : new ArrayList<>(this.listeners)) l.fixtureRemoved(fixture);
        fixture.dispose();
      }
    }
    regenerateModel();
  }

  public void removeSelectedFixtures() { removeFixtures(getSelectedFixtures()); }

  public void moveFixture(LXFixture fixture, int index) {
    checkStatic();
    move(this.fixtures, fixture, index);
    for (Listener l : new ArrayList<>(this.listeners)) l.fixtureMoved(fixture, fixture.getIndex());
  }

  public void clear() {
    if (!this.isStatic.isOn()) removeFixtures(new ArrayList<>(this.fixtures));
  }

  public List<LXFixture> getSelectedFixtures() {
    return this.fixtures.stream().filter(f -> f.selected.isOn()).toList();
  }

  /** Selects the fixture; unless multiSelect, every other one is deselected. */
  public void selectFixture(LXFixture fixture, boolean multiSelect) {
    for (LXFixture f : this.fixtures) {
      f.selected.setValue(f == fixture || (multiSelect && f.selected.isOn()));
    }
    this.anchor = fixture;
  }

  /** Selects the fixtures from the one last selected to this one, and only those. */
  public void selectFixtureRange(LXFixture fixture) {
    int a = this.fixtures.indexOf(this.anchor), b = fixture.getIndex();
    for (LXFixture f : this.fixtures) {
      int i = f.getIndex();
      f.selected.setValue((a < 0) ? f == fixture : i >= Math.min(a, b) && i <= Math.max(a, b));
    }
  }

  public void selectAllFixtures() { this.fixtures.forEach(f -> f.selected.setValue(true)); }

  public void enableSelectedFixtures(boolean enabled) { getSelectedFixtures().forEach(f -> f.enabled.setValue(enabled)); }

  public void identifySelectedFixtures(boolean on) { getSelectedFixtures().forEach(f -> f.identify.setValue(on)); }

  public void adjustSelectedFixtureBrightness(float delta) {
    getSelectedFixtures().forEach(f -> f.brightness.setNormalized(f.brightness.getNormalized() + delta));
  }

  public void reload() {
    for (LXFixture fixture : this.fixtures) {
      if (fixture instanceof JsonFixture json) json.reload();
    }
    regenerateModel();
  }

  @Override
  public void save(LX lx, JsonObject object) {
    super.save(lx, object);
    object.add("fixtures", LXSerializable.Utils.toArray(lx, this.fixtures));
  }

  @Override
  public void load(LX lx, JsonObject object) {
    if (this.isStatic.isOn()) {
      return;
    }
    clear();
    super.load(lx, object);
    restoreAll(lx, LXFixture.class, object, "fixtures", f -> addFixture(f, -1));
  }
}
