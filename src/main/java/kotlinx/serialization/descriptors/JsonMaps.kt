package kotlinx.serialization.descriptors

import org.json.JSONObject

/**
 * The object's values by key, as the library's extras maps hold them (keys lowercased).
 */
fun JSONObject.toHashMap(): HashMap<String, Any> {
    val map = HashMap<String, Any>()
    for (key in keys()) {
        map[key.lowercase()] = get(key)
    }
    return map
}
