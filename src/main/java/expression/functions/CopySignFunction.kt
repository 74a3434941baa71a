/*
 * Defines the pure expression function copySign, which takes two numbers and returns one. The
 * overrides supply its argument types, purity flag, result type and name, and aux computes the
 * value from the evaluated arguments.
 */
package expression.functions

import collections.ListUtils
import com.yandex.div.evaluable.NJJhy_2
import com.yandex.div.evaluable.cOPde_2
import com.yandex.div.evaluable.coVde_2
import com.yandex.div.evaluable.nJH_2
import evaluation.ResultListener
import helpers.HashUtils

object CopySignFunction : NJJhy_2() {

    private val RESULT_TYPE = coVde_2.NUMBER
    private val ARGS = ListUtils.asList(nJH_2(RESULT_TYPE), nJH_2(RESULT_TYPE))
    private const val IS_PURE = true

    override fun Ahx() = ARGS

    override fun YJN() = IS_PURE

    override fun YhZ() = RESULT_TYPE

    override fun ahx() = "copySign"

    override fun aux(evaluationContext: ResultListener, expressionContext: cOPde_2, arguments: List<Any?>): Any? {
        // Both values are cast to Double, matching the two NUMBER argument types declared in ARGS.
        val value1 = HashUtils.firstArgument(evaluationContext, "evaluationContext", expressionContext, "expressionContext", arguments) as Double
        val value2 = arguments.last() as Double
        // Keeps the first value's magnitude and takes the second's sign, so copySign(3.0, -0.0)
        // gives -3.0 because -0.0 counts as negative.
        return Math.copySign(value1, value2);
    }

}
