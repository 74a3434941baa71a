/*
 * Marker interface with no members; implementing it adds no methods.
 */
package app.reactive;

public interface Tag {
}
