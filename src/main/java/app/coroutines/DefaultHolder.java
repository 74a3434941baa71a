/*
 * Stateless class whose single shared instance is created once at class load.
 */
package app.coroutines;

public final class DefaultHolder {
  public static final DefaultHolder INSTANCE = new DefaultHolder();
}
