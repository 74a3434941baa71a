/*
 * Marker interface that declares no methods.
 */
package app.state;

public interface StateAware {
}
