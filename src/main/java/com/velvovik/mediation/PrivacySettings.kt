package com.velvovik.mediation

/**
 * The user's privacy choices, as adapters pass them on to their network; each answer is null
 * while unknown. net is the network name.
 */
interface PrivacySettings {
    fun getUserConsent(net: String): Boolean?

    fun getDoNotSell(net: String): Boolean?

    fun getAgeRestricted(net: String): Boolean?
}
