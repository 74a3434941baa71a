/*
 * Declares an empty interface with no methods or constants.
 */
package app.chip;

public interface ChipListener {}
