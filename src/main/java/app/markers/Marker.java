/*
 * Declares an empty interface with no methods or constants.
 */
package app.markers;

public interface Marker {}
