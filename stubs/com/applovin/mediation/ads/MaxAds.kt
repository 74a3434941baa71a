/**
 * Stand-in for the AppLovin MAX API, package com.applovin.mediation.ads: the banner view and the
 * full-screen ads of an ad unit. What fills an ad unit is decided in MaxFullscreenAdImpl's file.
 */
package com.applovin.mediation.ads

import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import com.applovin.adview.AdPlaceholder
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl
import com.applovin.impl.mediation.ads.MediatedLoad
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.sdk.AppLovinSdk

class MaxInterstitialAd(adUnitId: String, sdk: AppLovinSdk, context: Context) :
    MaxFullscreenAdImpl(adUnitId, MaxAdFormat.INTERSTITIAL, sdk, context)

class MaxAppOpenAd(adUnitId: String, sdk: AppLovinSdk) :
    MaxFullscreenAdImpl(adUnitId, MaxAdFormat.APP_OPEN, sdk, sdk.context)

class MaxRewardedAd private constructor(adUnitId: String, sdk: AppLovinSdk, context: Context) :
    MaxFullscreenAdImpl(adUnitId, MaxAdFormat.REWARDED, sdk, context) {
    companion object {
        @JvmStatic
        fun getInstance(adUnitId: String, sdk: AppLovinSdk, context: Context) = MaxRewardedAd(adUnitId, sdk, context)
    }
}

/**
 * A banner of one ad unit. The loaded ad is shown inside this view; its impression (revenue) is
 * reported once the view is on screen.
 */
class MaxAdView(val adUnitId: String, val adFormat: MaxAdFormat, val sdk: AppLovinSdk, context: Context) :
    FrameLayout(context) {
    private var listener: MaxAdViewAdListener? = null
    private var revenueListener: MaxAdRevenueListener? = null
    private var current: MediatedLoad? = null
    private var autoRefresh = true

    fun setListener(listener: MaxAdViewAdListener?) {
        this.listener = listener
    }

    fun setRevenueListener(listener: MaxAdRevenueListener?) {
        revenueListener = listener
    }

    /**
     * Both extra-parameter setters ignore their arguments here; the MAX SDK applies them to the
     * banner.
     */
    fun setExtraParameter(key: String, value: String?) {}

    fun setLocalExtraParameter(key: String, value: Any?) {}

    /**
     * This stub never refreshes a banner on its own, so the flag has no effect. MAX banners reload
     * periodically until auto refresh is stopped.
     */
    fun stopAutoRefresh() {
        autoRefresh = false
    }

    fun loadAd() {
        val load = MediatedLoad(sdk, adUnitId, adFormat)
        current = load
        load.onLoaded = { ad ->
            removeAllViews()
            addView(ad.view ?: AdPlaceholder.banner(context, "AppLovin ${adFormat.label}"))
            load.listener = listener
            load.revenueListener = revenueListener
            listener?.onAdLoaded(ad)
            if (isAttachedToWindow) load.onAdViewAdDisplayed()
        }
        load.onFailed = { error -> listener?.onAdLoadFailed(adUnitId, error) }
        load.start(context as? Activity)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        current?.takeIf { it.ad != null }?.onAdViewAdDisplayed()
    }

    fun destroy() {
        current?.destroy()
        current = null
        removeAllViews()
        listener = null
        revenueListener = null
    }
}
