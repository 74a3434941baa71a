/*
 * Marker interface with no members; FloatRange implements it.
 */
package range;

public interface Range {}
