/*
 * Declares a FunctionalType adding invoke, which takes six Objects and returns Object.
 */
package callback;

import functional.FunctionalType;

public interface Callback6 extends FunctionalType {
	Object invoke(Object first, Object second, Object third, Object fourth, Object fifth, Object sixth);
}
