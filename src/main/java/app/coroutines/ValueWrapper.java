/*
 * Immutable, serializable box around one value; toString delegates to that value and yields "null"
 * when the value is null.
 */
package app.coroutines;

import java.io.Serializable;

public final class ValueWrapper implements ValueHolder, Serializable {
  private final Object value;

  public ValueWrapper(Object value) {
    super();
    this.value = value;
  }

  @Override
  public final Object getValue() {
    return this.value;
  }

  @Override
  public final String toString() {
    return String.valueOf(this.value);
  }
}
