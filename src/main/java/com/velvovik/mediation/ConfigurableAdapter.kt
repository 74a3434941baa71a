package com.velvovik.mediation

/**
 * An adapter that takes each remote network entry before its initialization, and can tell what
 * is wrong with them.
 */
interface ConfigurableAdapter {
    fun prepareSettings(settings: NetworkInfo)

    /** A message when the settings cannot work, else null or empty. */
    fun getVerifyError(): String?

    fun onInitializeTimeout()
}
