/*
 * Defines the pure expression function mod over two numbers. It returns the remainder from
 * Kotlin's double %, whose result keeps the dividend's sign. A zero divisor is handed to
 * ToastUtil.throwEvaluationError before the remainder is taken.
 */
package expression.functions

import app.media.ToastUtil
import collections.ListUtils
import com.yandex.div.evaluable.NJJhy_2
import com.yandex.div.evaluable.cOPde_2
import com.yandex.div.evaluable.coVde_2
import com.yandex.div.evaluable.nJH_2
import evaluation.ResultListener
import helpers.HashUtils

object ModFunction : NJJhy_2() {

    private val RESULT_TYPE = coVde_2.NUMBER
    private val ARGS = ListUtils.asList(nJH_2(RESULT_TYPE), nJH_2(RESULT_TYPE))
    private const val IS_PURE = true

    override fun Ahx() = ARGS

    override fun YJN() = IS_PURE

    override fun YhZ() = RESULT_TYPE

    override fun ahx() = "mod"

    override fun aux(evaluationContext: ResultListener, expressionContext: cOPde_2, arguments: List<Any?>): Any? {
        val value1 = HashUtils.firstArgument(evaluationContext, "evaluationContext", expressionContext, "expressionContext", arguments) as Double
        val value2 = arguments.last() as Double
        // Without this check, % on doubles would return NaN for a zero divisor instead of
        // reporting an error.
        if (value2 == 0.0) {
            ToastUtil.throwEvaluationError("mod", arguments, "Division by zero is not supported.", null)
        }
        // For example, 7.5 % 2.0 is 1.5 and -7.0 % 3.0 is -1.0.
        return value1 % value2
    }

}
