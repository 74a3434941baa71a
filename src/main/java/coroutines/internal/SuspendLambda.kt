package coroutines.internal

import kotlin.coroutines.Continuation
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Reflection

/**
 * Base class for suspending lambdas; renders the lambda itself while it has no completion.
 */
public abstract class SuspendLambda(
    override val arity: Int,
    completion: Continuation<Any?>?
) : InterceptableContinuation(completion), FunctionBase<Any?> {
    /**
     * Before a completion is attached, the lambda is rendered by
     * Reflection.renderLambdaToString; afterwards the inherited text is used.
     */
    override fun toString(): String =
        if (completion == null)
            Reflection.renderLambdaToString(this)
        else
            super.toString()
}
