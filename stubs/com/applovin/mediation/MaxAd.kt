/**
 * Stand-in for the AppLovin MAX API, package com.applovin.mediation: the loaded ad and the
 * waterfall that served it, errors, formats, rewards and the ad listeners.
 */
package com.applovin.mediation

import com.applovin.mediation.nativeAds.MaxNativeAd

class MaxAdFormat private constructor(val label: String, val width: Int, val height: Int) {
    override fun toString() = label

    companion object {
        @JvmField val BANNER = MaxAdFormat("BANNER", 320, 50)
        @JvmField val LEADER = MaxAdFormat("LEADER", 728, 90)
        @JvmField val MREC = MaxAdFormat("MREC", 300, 250)
        @JvmField val INTERSTITIAL = MaxAdFormat("INTER", 0, 0)
        @JvmField val APP_OPEN = MaxAdFormat("APPOPEN", 0, 0)
        @JvmField val REWARDED = MaxAdFormat("REWARDED", 0, 0)
        @JvmField val NATIVE = MaxAdFormat("NATIVE", 0, 0)
    }
}

class MaxAdSize(val width: Int, val height: Int)

interface MaxAd {
    val adUnitId: String
    val format: MaxAdFormat
    val size: MaxAdSize
    val networkName: String
    val networkPlacement: String
    val creativeId: String?
    /** Revenue of one impression, in USD. */
    val revenue: Double
    val revenuePrecision: String
    val waterfall: MaxAdWaterfallInfo?
    val nativeAd: MaxNativeAd?
}

class MaxMediatedNetworkInfo(val name: String, val adapterClassName: String)

class MaxNetworkResponseInfo(val adLoadState: AdLoadState, val mediatedNetwork: MaxMediatedNetworkInfo) {
    enum class AdLoadState { AD_LOAD_NOT_ATTEMPTED, AD_LOADED, FAILED_TO_LOAD }
}

class MaxAdWaterfallInfo(val networkResponses: List<MaxNetworkResponseInfo>)

/**
 * In this stub MaxError is an open class built from a code, message and optional waterfall; in the
 * MAX SDK it is an interface that also reports the mediated network's own error code and message.
 */
open class MaxError(val code: Int, val message: String, val waterfall: MaxAdWaterfallInfo? = null) {
    override fun toString() = "MaxError($code, $message)"
}

interface MaxReward {
    val label: String
    val amount: Int
}

interface MaxAdListener {
    fun onAdLoaded(ad: MaxAd)

    fun onAdDisplayed(ad: MaxAd)

    fun onAdHidden(ad: MaxAd)

    fun onAdClicked(ad: MaxAd)

    fun onAdLoadFailed(adUnitId: String, error: MaxError)

    fun onAdDisplayFailed(ad: MaxAd, error: MaxError)
}

interface MaxRewardedAdListener : MaxAdListener {
    fun onUserRewarded(ad: MaxAd, reward: MaxReward)
}

interface MaxAdViewAdListener : MaxAdListener {
    fun onAdExpanded(ad: MaxAd)

    fun onAdCollapsed(ad: MaxAd)
}

fun interface MaxAdRevenueListener {
    fun onAdRevenuePaid(ad: MaxAd)
}
