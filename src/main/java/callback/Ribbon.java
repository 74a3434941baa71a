/*
 * Declares a memberless interface that only extends FunctionalType, adding nothing.
 */
package callback;

import functional.FunctionalType;

public interface Ribbon extends FunctionalType {
}
