/* Engine stand-in. */
package zenmedor.lx.parameter;

import java.util.*;

/** A choice among objects, named by their toString. */
public class ObjectParameter<T> extends DiscreteParameter {

  private final T[] objects;

  public ObjectParameter(String label, T[] objects) { this(label, objects, objects[0]); }

  public ObjectParameter(String label, T[] objects, T value) {
    super(label, Arrays.stream(objects).map(String::valueOf).toArray(String[]::new));
    this.objects = objects;
    setValue(value);
  }

  public T getObject() { return this.objects[getValuei()]; }

  public T[] getObjects() { return this.objects; }

  public ObjectParameter<T> setValue(T object) {
    for (int i = 0; i < this.objects.length; ++i) {
      if (Objects.equals(this.objects[i], object)) {
        setValue(i);
        return this;
      }
    }
    throw new IllegalArgumentException("Not an option of " + getLabel() + ": " + object);
  }

  @Override public ObjectParameter<T> setDescription(String description) { super.setDescription(description); return this; }
}
