package validation

/** Checks one parsed value. */
interface ValueValidator {
    fun validate(value: Any?): Boolean
}
