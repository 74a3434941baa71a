package com.velvovik.internal.services

import com.velvovik.mediation.PrivacySettings

/**
 * The user's consent as the consent flow saved it: status 1 accepted, 2 declined, 0 unknown;
 * and the regulation that applies ("gdpr", "ccpa" or null when unknown).
 */
class ConsentData : PrivacySettings {
    @JvmField var gdprStatus = 0
    @JvmField var ccpaStatus = 0
    @JvmField var gdprApplies: Boolean? = null
    @JvmField var hasPurposeData = false
    @JvmField var regulation: String? = null
    /** Status of the consent flow: 1 asked, 3 obtained, 4 not required, 5 required. */
    @JvmField var status = 0
    /** COPPA: 1 child-directed, 2 not, 0 unknown. */
    @JvmField var coppaStatus = 0
    /** Audience: 1 children, 2 not children, 0 undefined. */
    @JvmField var audience = 0

    val isGdprRequired: Boolean
        get() = gdprApplies ?: (regulation == "gdpr")

    val familyType: String?
        get() = regulation

    /** Where consent is asked: 0 (show the form), or 3 when the user answered before. */
    val defaultStatus: Int
        get() = if (gdprStatus != 0) 3 else 0

    /** True once the user answered a consent form. */
    val isAvailable: Boolean
        get() = gdprStatus != 0 || hasPurposeData

    fun isGdprApplied(): Boolean = isGdprRequired

    fun getCoppaFlag(net: String): Boolean? = when (coppaStatus) {
        1 -> true
        2 -> false
        else -> null
    }

    /** Consent for the network: null when unknown. */
    fun getBoolean(net: String): Boolean? = when (gdprStatus) {
        1 -> true
        2 -> false
        else -> null
    }

    /** The IAB consent string the CMP saved, if any. */
    fun getString(net: String): String? =
        SdkServices.defaultPreferences()?.getString("IABTCF_TCString", null)

    fun getUsPrivacy(net: String): String? = when (ccpaStatus) {
        1 -> "1YYN"
        2 -> "1YNN"
        else -> SdkServices.defaultPreferences()?.getString("IABUSPrivacy_String", null)
    }

    override fun getUserConsent(net: String): Boolean? = getBoolean(net)

    override fun getDoNotSell(net: String): Boolean? = when (ccpaStatus) {
        1 -> true
        2 -> false
        else -> null
    }

    override fun getAgeRestricted(net: String): Boolean? = getCoppaFlag(net)
}
