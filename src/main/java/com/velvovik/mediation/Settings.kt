package com.velvovik.mediation

/**
 * The settings of a remote network entry.
 */
class Settings(@JvmField val values: Map<String, Any>) {
    fun get(key: String): Any? = values[key.lowercase()]
}
