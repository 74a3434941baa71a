/*
 * Range-checks numeric values and non-empty lists, with kind, fixed at construction, choosing the
 * rule; kind is the only state kept.
 */
package app.dispatch

import app.dispatch3.DispatchOptions
import app.media.Action
import validation.ListValidator
import validation.ValueValidator

class PredicateValidator : Action,
    ListValidator,
    ValueValidator {

    val kind: Int

    constructor(kind: Int) {
        this.kind = kind
    }

    /**
     * source and options are not kept; only kind affects which rule runs.
     */
    constructor(source: DispatchSource?, options: DispatchOptions?, kind: Int) {
        this.kind = kind
    }

    /**
     * Kinds 2, 3, 7 and 19 read a Double and the rest read a Long. A value of the wrong type, or
     * null, makes the cast throw.
     */
    override fun validate(value: Any?): Boolean {
        return when (kind) {
            1 -> (value as Long) > 0L
            // Kind 2 has only a lower bound: 1000.0 passes, -0.1 fails.
            2 -> (value as Double) >= 0.0
            3 -> (value as Double) >= 0.0 && (value as Double) <= 1.0
            4 -> (value as Long) >= 0L
            5 -> (value as Long) >= 0L
            7 -> (value as Double) >= 0.0 && (value as Double) <= 1.0
            8 -> (value as Long) >= 0L
            10 -> (value as Long) >= 0L
            11 -> (value as Long) >= 0L
            13 -> (value as Long) >= 0L
            14 -> (value as Long) >= 0L
            15 -> (value as Long) >= 0L
            16 -> (value as Long) >= 0L
            17 -> (value as Long) >= 0L
            18 -> (value as Long) >= 0L
            19 -> (value as Double) >= 0.0 && (value as Double) <= 1.0
            20 -> (value as Long) >= 0L
            21 -> (value as Long) >= 0L
            22 -> (value as Long) > 0L
            23 -> (value as Long) >= 0L
            24 -> (value as Long) >= 0L
            25 -> (value as Long) >= 0L
            26 -> (value as Long) >= 0L
            // Unlisted kinds such as 0, 6, 9, 12 and 27 need a strictly positive Long, so 0 fails
            // here but passes for kind 4.
            28 -> (value as Long) >= 0L
            else -> (value as Long) > 0L
        }
    }

    /**
     * All kinds require a non-empty list.
     */
    override fun validateList(value: MutableList<*>): Boolean {
        return when (kind) {
            0 -> value.size >= 1
            6 -> value.size >= 1
            9 -> value.size >= 1
            12 -> value.size >= 1
            else -> value.size >= 1
        }
    }

    // Only checks that the value is a non-null DispatchItem.
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> value as DispatchItem
            else -> value as DispatchItem
        }
    }

}
