/*
 * Read-only contract for objects that expose exactly one stored value.
 */
package app.coroutines;

public interface ValueHolder {
  Object getValue();
}
