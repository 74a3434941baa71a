/*
 * Checks a value passed to test against a rule chosen by the kind number, checks that a row has at
 * least one element, and checks that a callback argument is a Target. Kind is fixed at
 * construction and is the only state; every method reads it and none changes it.
 */
package app.dispatch

import app.media.Callback
import common.Sized
import ordering.Prioritized
import validation.Initializable
import validation.Validator

/** String, numeric and list-size checks selected by [kind]. */
class NonEmptyValidator(@JvmField val kind: Int) : Callback, Prioritized, Validator, Initializable, Sized {

    /**
     * Keeps only kind; owner and text are not stored.
     */
    constructor(owner: Owner, text: String, kind: Int) : this(kind)

    /**
     * The cast picks the type each kind expects, so an argument of the wrong type throws
     * ClassCastException instead of returning false. Kinds not listed here, such as 5, need a
     * non-negative Long.
     */
    override fun test(argument: Any): Boolean =
        when (kind) {
            2 -> (argument as String).isNotEmpty()
            // 3 accepts any value, 4 accepts any string
            3 -> true
            4 -> {
                argument as String
                true
            }
            6 -> (argument as String).length > 0
            9 -> (argument as Long) >= 0L
            10 -> (argument as Long) >= 0L
            11 -> (argument as Long) >= 0L
            12 -> (argument as Long) >= 0L
            13 -> argument as Long >= 0L
            14 -> argument as Long >= 0L
            15 -> argument as Long >= 0L
            16 -> argument as Long >= 0L
            // Strictly positive: 0.0 fails and 0.5 passes.
            18 -> (argument as Double) > 0.0
            19 -> (argument as Long) >= 0L
            20 -> (argument as Long) >= 0L
            21 -> (argument as Long) >= 0L
            22 -> (argument as Long) >= 0L
            24 -> (argument as Long) >= 0L
            26 -> (argument as Long) >= 0L
            27 -> (argument as Long) >= 0L
            // The range is inclusive: 0.0 and 1.0 pass, and 1.01 fails.
            28 -> (argument as Double) >= 0.0 && argument <= 1.0
            else -> (argument as Long) >= 0L
        }

    override fun isStrict(): Boolean = false

    override fun getPriority(): Int = Int.MAX_VALUE

    /**
     * Every kind needs at least one element, so an empty list always fails.
     */
    override fun checkSize(row: List<*>): Boolean =
        when (kind) {
            17 -> row.size >= 1
            23 -> row.size >= 1
            else -> row.size >= 1
        }

    override fun invoke(any: Any?) {
        when (kind) {
            0 -> (any as Target).javaClass
            else -> (any as Target).javaClass
        }
    }
}
