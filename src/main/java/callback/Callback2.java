/*
 * Declares a FunctionalType adding invoke, which takes two Objects and returns Object.
 */
package callback;

import functional.FunctionalType;

public interface Callback2 extends FunctionalType {
	Object invoke(Object first, Object second);
}
