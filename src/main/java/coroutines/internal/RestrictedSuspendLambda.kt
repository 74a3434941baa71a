package coroutines.internal

import kotlin.coroutines.Continuation
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.pRnki_2

abstract class RestrictedSuspendLambda(arity: Int, completion: Continuation<Any?>?) : CompletionContinuation(completion), FunctionBase<Any?> {

    final override val arity: Int = arity

    /**
     * With no completion, the text comes from pRnki_2.aux instead of the inherited toString.
     */
    final override fun toString(): String =
        if (completion == null) pRnki_2.aux(this) else super.toString()
}
