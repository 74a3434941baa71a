/**
 * Stand-in for the AppLovin MAX mediation-adapter API, package com.applovin.mediation.adapter: the
 * error type of adapters, the per-format adapter interfaces a custom network implements, and the
 * parameters MAX hands it for one ad unit.
 */
package com.applovin.mediation.adapter

import android.app.Activity
import android.os.Bundle
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxError
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener
import com.applovin.mediation.adapter.listeners.MaxAppOpenAdapterListener
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener
import com.applovin.mediation.adapter.listeners.MaxNativeAdAdapterListener
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener
import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters

/** An adapter error; the mediated code and message are the network's own. */
class MaxAdapterError(
    code: Int, message: String,
    val mediatedNetworkErrorCode: Int = 0, val mediatedNetworkErrorMessage: String = ""
) : MaxError(code, message) {

    constructor(error: MaxAdapterError, mediatedCode: Int, mediatedMessage: String) :
        this(error.code, error.message, mediatedCode, mediatedMessage)

    companion object {
        @JvmField val NO_FILL = MaxAdapterError(204, "No Fill")
        @JvmField val INTERNAL_ERROR = MaxAdapterError(-5209, "Internal Error")
        @JvmField val INVALID_CONFIGURATION = MaxAdapterError(-5202, "Invalid Configuration")
        @JvmField val TIMEOUT = MaxAdapterError(-5203, "Timeout")
        @JvmField val NO_CONNECTION = MaxAdapterError(-5207, "No Connection")
        @JvmField val AD_EXPIRED = MaxAdapterError(-5213, "Ad Expired")
        @JvmField val AD_DISPLAY_FAILED = MaxAdapterError(-4205, "Ad Display Failed")
    }
}

interface MaxAdapter {
    /**
     * Only two statuses exist here, unlike the AppLovin SDK, whose enum also has NOT_INITIALIZED,
     * INITIALIZING, INITIALIZED_UNKNOWN and DOES_NOT_APPLY, so adapter code that reports those
     * will not compile against this stub.
     */
    enum class InitializationStatus { INITIALIZED_SUCCESS, INITIALIZED_FAILURE }

    fun interface OnCompletionListener {
        fun onCompletion(status: InitializationStatus, message: String?)
    }

    fun initialize(parameters: MaxAdapterInitializationParameters, activity: Activity?, listener: OnCompletionListener)

    fun getSdkVersion(): String

    fun getAdapterVersion(): String

    fun onDestroy()
}

interface MaxInterstitialAdapter : MaxAdapter {
    fun loadInterstitialAd(parameters: MaxAdapterResponseParameters, activity: Activity?, listener: MaxInterstitialAdapterListener)

    fun showInterstitialAd(parameters: MaxAdapterResponseParameters, activity: Activity?, listener: MaxInterstitialAdapterListener)
}

interface MaxAppOpenAdapter : MaxAdapter {
    fun loadAppOpenAd(parameters: MaxAdapterResponseParameters, activity: Activity?, listener: MaxAppOpenAdapterListener)

    fun showAppOpenAd(parameters: MaxAdapterResponseParameters, activity: Activity?, listener: MaxAppOpenAdapterListener)
}

interface MaxRewardedAdapter : MaxAdapter {
    fun loadRewardedAd(parameters: MaxAdapterResponseParameters, activity: Activity?, listener: MaxRewardedAdapterListener)

    fun showRewardedAd(parameters: MaxAdapterResponseParameters, activity: Activity?, listener: MaxRewardedAdapterListener)
}

interface MaxAdViewAdapter : MaxAdapter {
    fun loadAdViewAd(parameters: MaxAdapterResponseParameters, format: MaxAdFormat, activity: Activity?, listener: MaxAdViewAdapterListener)
}

interface MaxNativeAdAdapter : MaxAdapter {
    fun loadNativeAd(parameters: MaxAdapterResponseParameters, activity: Activity?, listener: MaxNativeAdAdapterListener)
}
