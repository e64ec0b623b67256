/* Engine stand-in. */
package zenmedor.lx.parameter;

import java.util.*;

/** A choice among objects, named by their toString. */
public class ObjectParameter<T> extends DiscreteParameter {

  private final T[] objects;

  public ObjectParameter(String label, T[] objects, T value) {
    super(label, Arrays.stream(objects).map(String::valueOf).toArray(String[]::new));
    this.objects = objects;
    setValue(value);
  }

  public T getObject() { return this.objects[getValuei()]; }

  public T[] getObjects() { return this.objects; }

  public ObjectParameter<T> setValue(T object) {
    int index = Arrays.asList(this.objects).indexOf(object);
    if (index < 0) {
      throw new IllegalArgumentException("Not an option of " + getLabel() + ": " + object);
    }
    setValue(index);
    return this;
  }
}
