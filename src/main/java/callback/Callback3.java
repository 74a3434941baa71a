/*
 * Declares a FunctionalType adding invoke, which takes three Objects and returns Object.
 */
package callback;

import functional.FunctionalType;

public interface Callback3 extends FunctionalType {
	Object invoke(Object first, Object second, Object third);
}
