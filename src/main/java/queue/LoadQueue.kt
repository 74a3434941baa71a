package queue

/**
 * The requests of one format that wait for their turn: only [current] loads, the others wait in
 * [queue]; [callbacks] are the loaders waiting with them. Guarded by [lock].
 */
class LoadQueue(@JvmField val kind: Int) {
    @JvmField val lock = Any()
    @JvmField var current: Any? = null
    @JvmField var queue = ArrayDeque<Any?>()
    @JvmField var callbacks = ArrayList<Any?>()
}
