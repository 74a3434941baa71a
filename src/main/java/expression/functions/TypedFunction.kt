/*
 * Fetches a value from the function's arguments and checks it against one of seven result types
 * chosen by typeId. The constructor maps typeId to the declared type passed to TypedFunctionBase,
 * and aux switches on the same typeId, so the two when blocks must stay in step. Each branch gets
 * its value through GetterUtils.extractValue with the function name, the arguments and isMethod,
 * then narrows it or reports an error through a GetterUtils helper.
 */
package expression.functions

import java.math.BigDecimal
import java.math.BigInteger

import org.json.JSONArray
import org.json.JSONObject

import com.yandex.div.evaluable.coVde_2
import com.yandex.div.evaluable.cOPde_2
import com.yandex.div.evaluable.types.YhXde_2
import evaluation.ResultListener
import getters.GetterUtils
import math.MathUtils

// typeId selects the result type the fetched value must have
abstract class TypedFunction(
    val typeId: Int
) : TypedFunctionBase(
    when (typeId) {
        /**
         * Ids outside 0 to 6 declare BOOLEAN as the result type.
         */
        0 -> coVde_2.BOOLEAN
        1 -> coVde_2.DICT
        2 -> coVde_2.ARRAY
        3 -> coVde_2.INTEGER
        4 -> coVde_2.NUMBER
        5 -> coVde_2.STRING
        6 -> coVde_2.URL
        else -> coVde_2.BOOLEAN
    }
) {

    override fun aux(
        evaluationContext: ResultListener,
        expressionContext: cOPde_2,
        arguments: List<Any?>
    ): Any? {
        // This is the declared type from the constructor, and it appears in wrong-type error
        // reports.
        val expectedType = resultType
        when (typeId) {
            0 -> {
                val value = GetterUtils.extractValue(ahx(), arguments, isMethod())
                // as? yields null for both a null value and a value of another type, so either
                // case reaches throwWrongTypeError.
                return value as? Boolean ?: GetterUtils.throwWrongTypeError(ahx(), arguments, expectedType, value, isMethod())
            }
            1 -> {
                val value = GetterUtils.extractValue(ahx(), arguments, isMethod())
                return value as? JSONObject ?: GetterUtils.throwWrongTypeError(ahx(), arguments, expectedType, value, isMethod())
            }
            2 -> {
                val value = GetterUtils.extractValue(ahx(), arguments, isMethod())
                return value as? JSONArray ?: GetterUtils.throwWrongTypeError(ahx(), arguments, expectedType, value, isMethod())
            }
            3 -> {
                val value = GetterUtils.extractValue(ahx(), arguments, isMethod())
                // Int widens to Long. Any BigInteger counts as overflow, whatever its size, and
                // any BigDecimal is rejected.
                return when (value) {
                    is Int -> value.toLong()
                    is Long -> value
                    is BigInteger -> {
                        GetterUtils.throwError(ahx(), arguments, "Integer overflow.")
                    }
                    is BigDecimal -> {
                        GetterUtils.throwError(ahx(), arguments, "Cannot convert value to integer.")
                    }
                    is Double -> {
                        // only whole doubles within the Long range convert
                        if (value < Long.MIN_VALUE.toDouble() || value > Long.MAX_VALUE.toDouble()) {
                            GetterUtils.throwError(ahx(), arguments, "Integer overflow.")
                        }
                        // Only a whole double survives this step: 3.0 returns 3L, but 2.5 differs
                        // from its rounded value and is rejected.
                        val rounded = MathUtils.roundToLong(value)
                        if (value - rounded != 0.0) {
                            GetterUtils.throwError(ahx(), arguments, "Cannot convert value to integer.")
                        }
                        rounded
                    }
                    else -> GetterUtils.throwWrongTypeError(ahx(), arguments, expectedType, value, isMethod())
                }
            }
            4 -> {
                val value = GetterUtils.extractValue(ahx(), arguments, isMethod())
                return ((value as? Number) ?: GetterUtils.throwWrongTypeError(ahx(), arguments, expectedType, value, isMethod())).toDouble()
            }
            5 -> {
                val value = GetterUtils.extractValue(ahx(), arguments, isMethod())
                return value as? String ?: GetterUtils.throwWrongTypeError(ahx(), arguments, expectedType, value, isMethod())
            }
            else -> {
                val value = GetterUtils.extractValue(ahx(), arguments, isMethod())
                // A string goes through toValidUrl and is wrapped in YhXde_2. A non-string value,
                // or a null from either step, goes to throwWrongTypeError.
                return (value as? String)?.let { GetterUtils.toValidUrl(it) }?.let { YhXde_2(it) }
                    ?: GetterUtils.throwWrongTypeError(ahx(), arguments, expectedType, value, isMethod())
            }
        }
    }
}
