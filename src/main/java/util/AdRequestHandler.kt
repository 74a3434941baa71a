package util

import java.util.concurrent.ConcurrentHashMap

/** The maps that route network callbacks to the ads waiting for them, by id. */
object AdRequestHandler {

    /** The map typed for reading and removing entries by any key. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun getSafeMap(map: ConcurrentHashMap<*, *>): MutableMap<Any?, Any?> = map as MutableMap<Any?, Any?>

    /** The holder of a value the routing shares: the value itself. */
    @JvmStatic
    fun wrap(value: Any?): Any? = value
}
