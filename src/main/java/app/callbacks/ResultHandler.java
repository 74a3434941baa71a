/*
 * Declares an empty interface with no methods or constants.
 */
package app.callbacks;

public interface ResultHandler {}
