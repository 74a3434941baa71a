package com.velvovik.sdk

/**
 * Ad formats; the ordinal is the index that remote tables, load queues and adapters use.
 */
enum class AdFormat(private val label: String, private val key: String) {
    BANNER("Banner", "banner"),
    INTERSTITIAL("Interstitial", "inter"),
    REWARDED("Rewarded", "reward"),
    APP_OPEN("AppOpen", "appopen"),
    NATIVE("Native", "native"),
    MEDIUM_RECTANGLE("MREC", "banner"),
    INLINE_BANNER("InlineBanner", "banner");

    fun index(): Int = ordinal

    fun typeId(): Int = ordinal

    /** Banner sizes: they share one load queue and one remote eCPM table. */
    fun isBanner(): Boolean = this == BANNER || this == MEDIUM_RECTANGLE || this == INLINE_BANNER

    /** Formats loaded into a view of the app. */
    fun isAdView(): Boolean = isBanner()

    val isFullScreen: Boolean
        get() = this == INTERSTITIAL || this == REWARDED || this == APP_OPEN

    val isVideo: Boolean
        get() = this == INTERSTITIAL || this == REWARDED

    /** Bit of this format in the remote masks (in_ui_load). */
    fun flag(): Int = 1 shl ordinal

    /** Bit of this format in the saved "using_ad_formats"; every banner size counts as banner. */
    fun usageFlag(): Int = if (isBanner()) 1 else flag()

    fun label(): String = label

    fun displayName(): String = label

    /** Prefix of this format's unit id keys in network settings, e.g. "inter_id". */
    fun configKey(): String = key
}
