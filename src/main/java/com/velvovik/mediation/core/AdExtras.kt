package com.velvovik.mediation.core

/**
 * Extra values carried by a request or an ad, by case-insensitive key.
 */
interface AdExtras {
    fun get(key: String): Any?

    fun keys(): Set<String>

    /** A null value removes the key. */
    fun put(value: Any?, key: String)

    /** The placement the values were made for, or null. */
    val key: String?
        get() = null
}
