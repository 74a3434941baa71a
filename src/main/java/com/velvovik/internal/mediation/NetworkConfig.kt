/*
 * Describes one mediation network entry: its numeric id, network name, label, raw settings text
 * and level. An entry can be built directly or from a JSON object. The settings text is parsed
 * lazily into the inherited values map on the first put, get, keys or settingsObject access, so
 * callers never parse it themselves.
 */
package com.velvovik.internal.mediation

import networks.AdNetworkNames
import com.velvovik.internal.content.ExtrasMap
import com.velvovik.mediation.NetworkInfo
import com.velvovik.mediation.Settings
import kotlinx.serialization.descriptors.toHashMap
import org.json.JSONObject
import org.json.JSONTokener

class NetworkConfig(
    val id: Int,
    val network: String,
    override val label: String = "",
    val settings: String = "",
    val level: Int = 0
) : ExtrasMap(null), NetworkInfo {

    /**
     * Reads the keys "net", "label", "settings" and "lvl" and resolves the id from the network
     * name; missing keys give empty strings and level 0.
     */
    constructor(json: JSONObject) : this(
        AdNetworkNames.getNetworkIdByName(json.optString("net")),
        json.optString("net"),
        json.optString("label"),
        json.optString("settings"),
        json.optInt("lvl", 0)
    )

    fun parseSettings() {
        // Parses only while values is null. Empty settings, or text that is not a JSON object,
        // leave values null, so the parse is tried again on the next access.
        if (values == null) {
            val src = if (settings.isEmpty()) null else JSONTokener(settings).nextValue()
            values = if (src is JSONObject) src.toHashMap() else null
        }
    }

    val settingsObject: Settings
        get() {
            parseSettings()
            return Settings(values ?: emptyMap())
        }

    override fun put(value: Any?, key: String) {
        parseSettings()
        super.put(value, key)
    }

    override fun keys(): Set<String> {
        parseSettings()
        return super.keys()
    }

    override fun get(key: String): Any? {
        parseSettings()
        return super.get(key)
    }

    val networkLabel: String
        get() = if (label.isEmpty()) network else "${network}_$label"

    override fun toString() = networkLabel
}
