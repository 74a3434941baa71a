package coroutines.internal

import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext

/**
 * A continuation that can be wrapped by the interceptor found in its context.
 */
@Suppress("PrivatePropertyName")
abstract class InterceptableContinuation(
    completion: Continuation<Any?>?,
    private val _context: CoroutineContext?
) :  ContinuationBase(completion) {
    /**
     * Context comes from completion; with a null completion the context is null, and reading it
     * throws.
     */
    constructor(completion: Continuation<Any?>?) : this(completion, completion?.context)

    override val context: CoroutineContext
        get() = _context!!

    @Transient
    private var intercepted: Continuation<Any?>? = null

    /**
     * The result is computed once and cached: the interceptor's wrapper, or this continuation when
     * there is no interceptor.
     */
    fun intercepted(): Continuation<Any?> =
        intercepted
            ?: (context[ContinuationInterceptor]?.interceptContinuation(this) ?: this)
                .also { intercepted = it }

    public override fun releaseIntercepted() {
        val intercepted = intercepted
        // Nothing to release when intercepted() was never called or returned this continuation
        // itself.
        if (intercepted != null && intercepted !== this) {
            // Throws if the interceptor is no longer in the context. The interceptor releases its
            // wrapper (a dispatcher waits until the wrapper's pending continuation is no longer
            // claimed).
            context[ContinuationInterceptor]!!.releaseInterceptedContinuation(intercepted)
        }
        // After this, intercepted() returns the released marker instead of building a new wrapper.
        this.intercepted = ReleasedContinuation.INSTANCE
    }
}
