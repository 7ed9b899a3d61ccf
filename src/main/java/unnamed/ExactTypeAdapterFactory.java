/*
 * Gson factory that hands out one fixed adapter, and only when the requested raw class is exactly
 * one of two given classes.
 */
package unnamed;

public final class ExactTypeAdapterFactory implements TypeAdapterFactory {
  public final Class rawType;
  public final Class boxedType;
  public final TypeAdapter adapter;

  public ExactTypeAdapterFactory(Class rawType, Class boxedType, TypeAdapter adapter) {
    this.rawType = rawType;
    this.boxedType = boxedType;
    this.adapter = adapter;
  }

  @Override
  public TypeAdapter create(Gson gson, TypeToken type) {
    Class requestedType = type.rawType;
    // The classes are compared by identity, so a subclass of either one gets null, and Gson then
    // tries its other factories.
    return (requestedType == rawType || requestedType == boxedType) ? adapter : null;
  }

  @Override
  public String toString() {
    return "Factory[type=" + boxedType.getName()
        + "+" + rawType.getName() + ",adapter=" + adapter + "]";
  }
}
