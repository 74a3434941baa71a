/**
 * Stand-in for the AppLovin MAX SDK, package com.applovin.impl.mediation.ads: how MAX serves an ad
 * unit, shared by the public ad classes. The ad unit id decides the waterfall, as MAX's dashboard
 * would: an id containing "nofill" gets no fill (code 204); an id starting with "bridge" is served
 * by the custom network whose adapter class MAX creates by name
 * (com.applovin.mediation.adapters.CASBridgeMediationAdapter, server parameter "floor" 0); any
 * other id is filled by AppLovin's own demand at $1 CPM. Callbacks run on the main thread.
 */
package com.applovin.impl.mediation.ads

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import com.applovin.adview.AdPlaceholder
import com.applovin.impl.mediation.MaxRewardImpl
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.MaxAdSize
import com.applovin.mediation.MaxAdWaterfallInfo
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxMediatedNetworkInfo
import com.applovin.mediation.MaxNetworkResponseInfo
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.adapter.MaxAdViewAdapter
import com.applovin.mediation.adapter.MaxAdapter
import com.applovin.mediation.adapter.MaxAdapterError
import com.applovin.mediation.adapter.MaxAppOpenAdapter
import com.applovin.mediation.adapter.MaxInterstitialAdapter
import com.applovin.mediation.adapter.MaxNativeAdAdapter
import com.applovin.mediation.adapter.MaxRewardedAdapter
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener
import com.applovin.mediation.adapter.listeners.MaxAppOpenAdapterListener
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener
import com.applovin.mediation.adapter.listeners.MaxNativeAdAdapterListener
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters
import com.applovin.mediation.nativeAds.MaxNativeAd
import com.applovin.sdk.AppLovinSdk

internal class MaxAdImpl(
    override val adUnitId: String,
    override val format: MaxAdFormat,
    override val networkName: String,
    adapterClassName: String,
    override val networkPlacement: String,
    override val nativeAd: MaxNativeAd? = null,
    val view: View? = null
) : MaxAd {
    override val size = MaxAdSize(format.width, format.height)
    override val creativeId = "$networkName-$adUnitId"
    /**
     * Every ad here reports a fixed revenue of 0.001 USD with precision "exact". In the MAX SDK,
     * both values come from the ad that was actually served.
     */
    override val revenue = 0.001
    override val revenuePrecision = "exact"
    override val waterfall = MaxAdWaterfallInfo(
        listOf(MaxNetworkResponseInfo(MaxNetworkResponseInfo.AdLoadState.AD_LOADED, MaxMediatedNetworkInfo(networkName, adapterClassName)))
    )
}

/**
 * One load of an ad unit, and the show of what it loaded. A custom network reports through the
 * adapter listeners this class implements.
 */
internal class MediatedLoad(val sdk: AppLovinSdk, val adUnitId: String, val format: MaxAdFormat) :
    MaxInterstitialAdapterListener, MaxAppOpenAdapterListener, MaxRewardedAdapterListener,
    MaxAdViewAdapterListener, MaxNativeAdAdapterListener {

    var onLoaded: ((MaxAdImpl) -> Unit)? = null
    var onFailed: ((MaxError) -> Unit)? = null
    var listener: MaxAdListener? = null
    var revenueListener: MaxAdRevenueListener? = null
    var ad: MaxAdImpl? = null
    private var adapter: MaxAdapter? = null
    private val parameters = MaxAdapterResponseParameters(
        adUnitId, format, adUnitId.substringAfter('_', ""), Bundle().apply { putString("floor", "0") }
    )

    fun start(activity: Activity?) {
        when {
            adUnitId.isEmpty() || adUnitId.contains("nofill") ->
                AppLovinSdk.mainHandler.post { onFailed?.invoke(MaxError(204, "No Fill")) }
            !adUnitId.startsWith("bridge") -> AppLovinSdk.mainHandler.post {
                loaded(MaxAdImpl(adUnitId, format, "AppLovin", APPLOVIN_ADAPTER, adUnitId,
                    if (format == MaxAdFormat.NATIVE) MaxNativeAd(title = "AppLovin native ad", body = "Served by AppLovin",
                        callToAction = "Open") else null))
            }
            else -> {
                val created = Class.forName(BRIDGE_ADAPTER).getConstructor(AppLovinSdk::class.java).newInstance(sdk) as MaxAdapter
                adapter = created
                created.initialize(parameters, activity) { _, _ ->
                    when (format) {
                        MaxAdFormat.INTERSTITIAL -> (created as MaxInterstitialAdapter).loadInterstitialAd(parameters, activity, this)
                        MaxAdFormat.APP_OPEN -> (created as MaxAppOpenAdapter).loadAppOpenAd(parameters, activity, this)
                        MaxAdFormat.REWARDED -> (created as MaxRewardedAdapter).loadRewardedAd(parameters, activity, this)
                        MaxAdFormat.NATIVE -> (created as MaxNativeAdAdapter).loadNativeAd(parameters, activity, this)
                        else -> (created as MaxAdViewAdapter).loadAdViewAd(parameters, format, activity, this)
                    }
                }
            }
        }
    }

    private fun loaded(ad: MaxAdImpl) {
        this.ad = ad
        onLoaded?.invoke(ad)
    }

    private fun bridged(view: View? = null, nativeAd: MaxNativeAd? = null) =
        loaded(MaxAdImpl(adUnitId, format, "CASBridge", BRIDGE_ADAPTER, parameters.thirdPartyAdPlacementId, nativeAd, view))

    private fun failed(error: MaxAdapterError) {
        onFailed?.invoke(MaxError(error.code, error.message))
    }

    /** Shows the loaded ad over the activity: AppLovin's as a plain screen, a custom network's through its adapter. */
    fun show(activity: Activity?) {
        val ad = ad ?: return
        if (activity == null) {
            listener?.onAdDisplayFailed(ad, MaxError(-23, "No activity to show the ad in"))
            return
        }
        when (val adapter = adapter) {
            null -> {
                // For AppLovin's own demand, closing a rewarded ad always grants
                // MaxRewardImpl.createDefault() (empty label, amount 0) before the hidden
                // callback, with no playback at all. The MAX SDK grants a reward only for a
                // completed view.
                AdPlaceholder.show(activity, "AppLovin ad") {
                    if (format == MaxAdFormat.REWARDED) onUserRewarded(MaxRewardImpl.createDefault())
                    onInterstitialAdHidden()
                }
                onInterstitialAdDisplayed(null)
            }
            else -> when (format) {
                MaxAdFormat.INTERSTITIAL -> (adapter as MaxInterstitialAdapter).showInterstitialAd(parameters, activity, this)
                MaxAdFormat.APP_OPEN -> (adapter as MaxAppOpenAdapter).showAppOpenAd(parameters, activity, this)
                else -> (adapter as MaxRewardedAdapter).showRewardedAd(parameters, activity, this)
            }
        }
    }

    fun destroy() {
        adapter?.onDestroy()
        adapter = null
        listener = null
    }

    private fun displayed() {
        val ad = ad ?: return
        listener?.onAdDisplayed(ad)
        revenueListener?.onAdRevenuePaid(ad)
    }

    private fun hidden() {
        ad?.let { listener?.onAdHidden(it) }
    }

    private fun clicked() {
        ad?.let { listener?.onAdClicked(it) }
    }

    private fun displayFailed(error: MaxAdapterError) {
        ad?.let { listener?.onAdDisplayFailed(it, MaxError(error.code, error.message)) }
    }

    override fun onInterstitialAdLoaded(extraInfo: Bundle?) = bridged()
    override fun onInterstitialAdLoadFailed(error: MaxAdapterError) = failed(error)
    override fun onInterstitialAdDisplayed(extraInfo: Bundle?) = displayed()
    override fun onInterstitialAdDisplayFailed(error: MaxAdapterError, extraInfo: Bundle?) = displayFailed(error)
    override fun onInterstitialAdClicked() = clicked()
    override fun onInterstitialAdHidden() = hidden()

    override fun onAppOpenAdLoaded(extraInfo: Bundle?) = bridged()
    override fun onAppOpenAdLoadFailed(error: MaxAdapterError) = failed(error)
    override fun onAppOpenAdDisplayed(extraInfo: Bundle?) = displayed()
    override fun onAppOpenAdDisplayFailed(error: MaxAdapterError, extraInfo: Bundle?) = displayFailed(error)
    override fun onAppOpenAdClicked() = clicked()
    override fun onAppOpenAdHidden() = hidden()

    override fun onRewardedAdLoaded(extraInfo: Bundle?) = bridged()
    override fun onRewardedAdLoadFailed(error: MaxAdapterError) = failed(error)
    override fun onRewardedAdDisplayed(extraInfo: Bundle?) = displayed()
    override fun onRewardedAdDisplayFailed(error: MaxAdapterError, extraInfo: Bundle?) = displayFailed(error)
    override fun onRewardedAdClicked() = clicked()
    override fun onRewardedAdHidden() = hidden()
    override fun onUserRewarded(reward: MaxReward) {
        ad?.let { (listener as? MaxRewardedAdListener)?.onUserRewarded(it, reward) }
    }

    override fun onAdViewAdLoaded(view: View, extraInfo: Bundle?) = bridged(view = view)
    override fun onAdViewAdLoadFailed(error: MaxAdapterError) = failed(error)
    override fun onAdViewAdDisplayed() = displayed()
    override fun onAdViewAdDisplayFailed(error: MaxAdapterError, extraInfo: Bundle?) = displayFailed(error)
    override fun onAdViewAdClicked() = clicked()

    override fun onNativeAdLoaded(ad: MaxNativeAd, extraInfo: Bundle?) = bridged(nativeAd = ad)
    override fun onNativeAdLoadFailed(error: MaxAdapterError) = failed(error)
    override fun onNativeAdDisplayed(extraInfo: Bundle?) = displayed()
    override fun onNativeAdClicked() = clicked()

    companion object {
        const val APPLOVIN_ADAPTER = "com.applovin.mediation.adapters.AppLovinMediationAdapter"
        const val BRIDGE_ADAPTER = "com.applovin.mediation.adapters.CASBridgeMediationAdapter"
    }
}

/** A full-screen MAX ad of one ad unit: interstitial, app open or rewarded. */
open class MaxFullscreenAdImpl(
    val adUnitId: String,
    val format: MaxAdFormat,
    val sdk: AppLovinSdk,
    val context: Context
) {
    private var listener: MaxAdListener? = null
    private var revenueListener: MaxAdRevenueListener? = null
    private var current: MediatedLoad? = null

    fun setListener(listener: MaxAdListener?) {
        this.listener = listener
    }

    fun setRevenueListener(listener: MaxAdRevenueListener?) {
        revenueListener = listener
    }

    /**
     * Extra parameters are dropped here, while the MAX SDK uses them when it loads the ad unit.
     */
    fun setExtraParameter(key: String, value: String?) {}

    fun loadAd() {
        val load = MediatedLoad(sdk, adUnitId, format)
        current = load
        load.onLoaded = { ad -> listener?.onAdLoaded(ad) }
        load.onFailed = { error -> listener?.onAdLoadFailed(adUnitId, error) }
        load.start(context as? Activity)
    }

    /** Shows the loaded ad once; without one the display fails. */
    fun showAd(placement: String?, customData: String?, activity: Activity?) {
        // The placement and customData arguments are ignored here. In the MAX SDK they are passed
        // on with the shown ad's impression.
        val load = current
        val ad = load?.ad
        if (load == null || ad == null) {
            listener?.onAdDisplayFailed(
                MaxAdImpl(adUnitId, format, "AppLovin", MediatedLoad.APPLOVIN_ADAPTER, adUnitId),
                MaxError(-24, "Ad is not ready")
            )
            return
        }
        load.listener = listener
        load.revenueListener = revenueListener
        load.show(activity)
    }

    fun destroy() {
        current?.destroy()
        current = null
        listener = null
        revenueListener = null
    }
}
