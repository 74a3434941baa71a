/*
 * Empty interface with no methods, usable only as a type tag.
 */
package app.coroutines;

public interface ResultMarker {
}
