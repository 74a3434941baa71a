/*
 * Declares a FunctionalType adding invoke, which takes five Objects and returns Object.
 */
package callback;

import functional.FunctionalType;

public interface Callback5 extends FunctionalType {
	Object invoke(Object first, Object second, Object third, Object fourth, Object fifth);
}
