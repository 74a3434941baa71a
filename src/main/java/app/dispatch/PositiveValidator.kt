/*
 * Checks a value against a numeric rule picked by kind, checks a row's minimum size, and checks
 * that a callback argument is a Target. Kind is set once and is the only state.
 */
package app.dispatch

import app.media.Callback
import binding.BindingContext
import binding.BindingTarget
import validation.Initializable
import validation.Validator

/** Numeric and list-size checks selected by [kind]. */
class PositiveValidator(@JvmField val kind: Int) : Callback, Validator, Initializable {

    /**
     * Only kind is kept; owner, context and target are dropped.
     */
    constructor(owner: Owner, context: BindingContext, target: BindingTarget, kind: Int) : this(kind)

    /**
     * The cast fixes the expected type for each kind, so passing a Double where a Long is expected
     * throws instead of returning false. Kinds not listed here, such as 5 or 8, need a
     * non-negative Long.
     */
    override fun test(argument: Any): Boolean =
        when (kind) {
            0 -> (argument as Long) > 0L
            1 -> (argument as Long) >= 0L
            2 -> (argument as Long) > 0L
            3 -> (argument as Long) > 0L
            4 -> (argument as Long) >= 0L
            6 -> (argument as Double) >= 0.0 && argument <= 1.0
            // Both bounds are inclusive: 0 and 360 pass, while 361 and -1 fail.
            7 -> (argument as Long) >= 0L && argument <= 360L
            10 -> (argument as Double) > 0.0
            11 -> (argument as Long) >= 0L
            12 -> (argument as Long) >= 0L
            13 -> (argument as Double) >= 0.0 && argument <= 1.0
            14 -> (argument as Double) >= 0.0
            15 -> (argument as Double) >= 0.0 && argument <= 1.0
            16 -> (argument as Double) >= 0.0
            17 -> (argument as Double) >= 0.0 && argument <= 1.0
            18 -> (argument as Double) >= 0.0
            19 -> (argument as Double) >= 0.0 && argument <= 1.0
            20 -> (argument as Double) >= 0.0
            21 -> (argument as Double) >= 0.0 && argument <= 1.0
            22 -> (argument as Long) >= 0L
            23 -> (argument as Long) >= 0L
            24 -> (argument as Long) >= 0L
            27 -> (argument as Double) > 0.0
            else -> (argument as Long) >= 0L
        }

    /**
     * Most kinds need two or more elements. Only kinds 5, 25 and 26 accept a single-element list,
     * and an empty list fails for every kind.
     */
    override fun checkSize(row: List<*>): Boolean =
        when (kind) {
            5 -> row.size >= 1
            8 -> row.size >= 2
            9 -> row.size >= 2
            25 -> row.size >= 1
            26 -> row.size >= 1
            else -> row.size >= 2
        }

    override fun invoke(any: Any?) {
        when (kind) {
            0 -> (any as Target).javaClass
            else -> (any as Target).javaClass
        }
    }
}
