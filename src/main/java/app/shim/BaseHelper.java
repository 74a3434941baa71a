/*
 * Empty abstract class; it can only be subclassed, never instantiated directly.
 */
package app.shim;

public abstract class BaseHelper {
}
