package coroutines.internal

import kotlin.coroutines.Continuation
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Reflection

abstract class RestrictedSuspendLambda(arity: Int, completion: Continuation<Any?>?) : CompletionContinuation(completion), FunctionBase<Any?> {

    final override val arity: Int = arity

    /**
     * With no completion, the text comes from Reflection.renderLambdaToString instead of the
     * inherited toString.
     */
    final override fun toString(): String =
        if (completion == null) Reflection.renderLambdaToString(this) else super.toString()
}
