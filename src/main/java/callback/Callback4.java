/*
 * Declares a FunctionalType adding invoke, which takes four Objects and returns Object.
 */
package callback;

import functional.FunctionalType;

public interface Callback4 extends FunctionalType {
	Object invoke(Object first, Object second, Object third, Object fourth);
}
