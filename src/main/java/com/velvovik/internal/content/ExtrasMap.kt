/*
 * Case-insensitive extras store: keys are lowercased on get and put, and the backing map is
 * created on the first non-null put.
 */
package com.velvovik.internal.content

import com.velvovik.mediation.core.AdExtras

abstract class ExtrasMap(protected var values: HashMap<String, Any>?) : AdExtras {

    override fun get(key: String): Any? {
        return values?.get(key.lowercase())
    }

    override fun keys(): Set<String> {
        return values?.keys ?: emptySet()
    }

    override fun put(value: Any?, key: String) {
        val lowerKey = key.lowercase()
        if (value == null) {
            values?.remove(lowerKey)
        } else {
            (values ?: HashMap<String, Any>().also { values = it })[lowerKey] = value
        }
    }

    fun getBoolean(key: String): Boolean? {
        val value = getInt(-1, key)
        // Reading with a default of -1 gives null for missing or negative values, false for 0 and
        // true otherwise, so "2.9" becomes 2 and then true.
        return if (value < 0) null else value != 0
    }

    fun getInt(defaultValue: Int, key: String): Int {
        val value = get(key)
        return when (value) {
            is Int -> value
            is Number -> value.toInt()
            is String -> value.toDoubleOrNull()?.toInt() ?: defaultValue
            else -> defaultValue
        }
    }

    fun getString(key: String): String? {
        return get(key)?.toString()
    }
}
