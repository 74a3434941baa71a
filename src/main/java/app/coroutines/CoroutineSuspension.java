/*
 * Exposes the standard coroutine suspension sentinel as a shared constant for comparisons.
 */
package app.coroutines;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

public abstract class CoroutineSuspension {
  public static final CoroutineSingletons SUSPENDED_MARKER =
            CoroutineSingletons.COROUTINE_SUSPENDED;
}
