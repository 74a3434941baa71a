/*
 * Declares an empty interface with no methods to implement.
 */
package app.installsource;

public interface Marker{
}
