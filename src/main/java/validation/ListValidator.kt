package validation

/** Checks a parsed list as a whole. */
interface ListValidator {
    fun validateList(value: MutableList<*>): Boolean
}
