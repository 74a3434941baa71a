package com.velvovik.adapters.exchange.rendering.models.openrtb

import org.json.JSONObject
import java.io.Serializable

/**
 * An OpenRTB bid request, built as nested maps and lists by the parameter providers; serializable
 * so each request can work on a copy.
 */
class BidRequest : Serializable {
    val values = LinkedHashMap<String, Any?>()

    /** The object under key, created when missing. */
    @Suppress("UNCHECKED_CAST")
    fun obj(key: String): LinkedHashMap<String, Any?> =
        values.getOrPut(key) { LinkedHashMap<String, Any?>() } as LinkedHashMap<String, Any?>

    /** The first impression, created when missing. */
    @Suppress("UNCHECKED_CAST")
    fun imp(): LinkedHashMap<String, Any?> {
        val list = values.getOrPut("imp") { ArrayList<Any?>() } as ArrayList<Any?>
        if (list.isEmpty()) list.add(linkedMapOf<String, Any?>("id" to "1"))
        return list[0] as LinkedHashMap<String, Any?>
    }

    fun toJson(): JSONObject = JSONObject(values as Map<*, *>)
}
