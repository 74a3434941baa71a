/*
 * Validates a value by a rule chosen from kind, mostly a non-negative Long or a Double from 0.0 to
 * 1.0. It also requires rows to be non-empty and checks that a callback argument is a Target. Kind
 * is set at construction and never changes.
 */
package app.dispatch

import app.media.Callback
import validation.Initializable
import validation.Validator

/** Numeric and list-size checks selected by [kind]. */
class RangeValidator(@JvmField val kind: Int) : Callback, Validator, Initializable {

    /**
     * Index and owner are discarded, so behaviour depends on kind alone.
     */
    constructor(owner: Owner, index: Int, kind: Int) : this(kind)

    /**
     * The cast selects the expected type, so an argument of the wrong type throws rather than
     * failing the check. Kinds not listed here, such as 9 or 11, need a non-negative Long.
     */
    override fun test(argument: Any): Boolean =
        when (kind) {
            0 -> (argument as Double) >= 0.0 && argument <= 1.0
            1 -> (argument as Double) >= 0.0 && argument <= 1.0
            2 -> (argument as Double) >= 0.0
            3 -> (argument as Long) >= 0L
            4 -> (argument as Double) >= 0.0 && argument <= 1.0
            5 -> (argument as Long) >= 0L
            6 -> (argument as Long) >= 0L
            // Unlike the kinds that test >= 0L, this one rejects zero: 1 passes and 0 fails.
            7 -> (argument as Long) > 0L
            8 -> (argument as Long) >= 0L
            10 -> (argument as Long) >= 0L
            12 -> (argument as Double) >= 0.0 && argument <= 1.0
            13 -> (argument as Long) >= 0L
            14 -> (argument as Long) >= 0L
            16 -> (argument as Double) >= 0.0 && argument <= 1.0
            17 -> (argument as Long) >= 0L
            18 -> (argument as Long) >= 0L
            19 -> (argument as Long) >= 0L
            20 -> (argument as Double) >= 0.0 && argument <= 1.0
            21 -> (argument as Long) >= 0L
            22 -> (argument as Long) >= 0L
            24 -> (argument as Long) >= 0L
            25 -> (argument as Long) > 0L
            26 -> (argument as Double) >= 0.0 && argument <= 1.0
            27 -> (argument as Long) >= 0L
            else -> (argument as Long) >= 0L
        }

    /**
     * Every kind needs at least one element, so an empty list fails.
     */
    override fun checkSize(row: List<*>): Boolean =
        when (kind) {
            9 -> row.size >= 1
            11 -> row.size >= 1
            15 -> row.size >= 1
            23 -> row.size >= 1
            else -> row.size >= 1
        }

    /**
     * Only the cast to Target has an effect: a null or non-Target argument throws, and any other
     * argument leaves nothing changed.
     */
    override fun invoke(any: Any?) {
        when (kind) {
            0 -> (any as Target).javaClass
            1 -> (any as Target).javaClass
            2 -> (any as Target).javaClass
            3 -> (any as Target).javaClass
            4 -> (any as Target).javaClass
            else -> (any as Target).javaClass
        }
    }
}
