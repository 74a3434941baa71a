package functional;

/**
 * Common supertype of the untyped callbacks in package callback (Callback0..Callback6 and the
 * marker interfaces). It declares nothing; each callback adds its own invoke.
 */
public interface FunctionalType {
}
