/*
 * Declares a FunctionalType adding invoke, which takes one Object and returns Object.
 */
package callback;

import functional.FunctionalType;

public interface Callback1 extends FunctionalType {
	Object invoke(Object argument);
}
