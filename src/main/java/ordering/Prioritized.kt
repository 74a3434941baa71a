package ordering

/** Ordered by priority, highest first. */
interface Prioritized {
    fun getPriority(): Int
}
