/*
 * Marker interface with no members; implementing it adds no methods.
 */
package app.timing;

public interface TimeMarker {
}
