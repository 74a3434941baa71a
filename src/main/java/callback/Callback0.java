/*
 * Declares a FunctionalType adding invoke, which takes no arguments and returns Object.
 */
package callback;

import functional.FunctionalType;

public interface Callback0 extends FunctionalType {
	Object invoke();
}
