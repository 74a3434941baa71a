package validation

/** Checks one value, or the size of a list of values. */
interface Validator {
    fun test(argument: Any): Boolean

    fun checkSize(row: List<*>): Boolean
}
