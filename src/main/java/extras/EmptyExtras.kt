package extras

/**
 * Extras with no entries; INSTANCE is the shared one.
 */
class EmptyExtras private constructor() : BaseExtras() {
    companion object {
        @JvmField
        val INSTANCE = EmptyExtras()
    }
}
