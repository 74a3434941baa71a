package coroutines.internal

import java.io.Serializable
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

/**
 * A state-machine continuation: resuming runs invokeSuspend with the boxed Result, then hands its
 * outcome to completion. Chained ContinuationBase completions are resumed in a loop, not by
 * recursion.
 */
abstract class ContinuationBase(val completion: Continuation<Any?>?) : Continuation<Any?>, Serializable {

    /**
     * Runs the next step. result is the Result<Any?> the continuation was resumed with, boxed.
     * Returning COROUTINE_SUSPENDED means the step will resume this continuation later.
     */
    abstract fun invokeSuspend(result: Any): Any?

    /**
     * Builds a fresh copy bound to completion, for lambdas that take one value.
     */
    open fun create(value: Any?, completion: Continuation<*>): Continuation<*> =
        throw UnsupportedOperationException("create(Any?;Continuation) has not been overridden")

    /**
     * Called once this continuation has finished, before its completion is resumed.
     */
    protected open fun releaseIntercepted() {}

    final override fun resumeWith(result: Result<Any?>) {
        var current = this
        var param: Result<Any?> = result
        while (true) {
            val completion = current.completion!!
            val outcome: Result<Any?> = try {
                val out = current.invokeSuspend(param)
                if (out === COROUTINE_SUSPENDED) return
                Result.success(out)
            } catch (e: Throwable) {
                Result.failure(e)
            }
            current.releaseIntercepted()
            if (completion is ContinuationBase) {
                current = completion
                param = outcome
            } else {
                completion.resumeWith(outcome)
                return
            }
        }
    }

    override fun toString(): String = "Continuation at " + javaClass.name
}
