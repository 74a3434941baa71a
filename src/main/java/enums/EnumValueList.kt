package enums

/**
 * The constants of one enum class as a read-only list in ordinal order.
 */
interface EnumValueList<E : Enum<E>> : List<E>
