/* Engine stand-in. */
package zenmedor.lx.parameter;

public class EnumParameter<T extends Enum<T>> extends ObjectParameter<T> {

  public EnumParameter(String label, T value) { super(label, value.getDeclaringClass().getEnumConstants(), value); }

  public T getEnum() { return getObject(); }

  @Override public EnumParameter<T> setDescription(String description) { super.setDescription(description); return this; }
}
