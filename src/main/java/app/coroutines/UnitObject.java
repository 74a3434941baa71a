/*
 * Stateless singleton that prints as kotlin.Unit when converted to text.
 */
package app.coroutines;

public final class UnitObject {
  public static final UnitObject INSTANCE = new UnitObject();

  @Override
  public final java.lang.String toString() {
    return "kotlin.Unit";
  }
}
