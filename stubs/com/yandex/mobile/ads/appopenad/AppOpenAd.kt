/** Stand-in for the Yandex Mobile Ads SDK, package appopenad: the ad, its loader and listeners (see common/MobileAds.kt). */
package com.yandex.mobile.ads.appopenad

import android.app.Activity
import android.content.Context
import com.yandex.mobile.ads.common.AdError
import com.yandex.mobile.ads.common.AdRequestConfiguration
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData
import com.yandex.mobile.ads.common.YandexAds

interface AppOpenAdEventListener {
    fun onAdShown()

    fun onAdFailedToShow(adError: AdError)

    fun onAdDismissed()

    fun onAdClicked()

    fun onAdImpression(impressionData: ImpressionData?)
}

interface AppOpenAdLoadListener {
    fun onAdLoaded(ad: AppOpenAd)

    fun onAdFailedToLoad(error: AdRequestError)
}

/** Shown over the activity; a tap closes it. */
class AppOpenAd internal constructor(val adUnitId: String) {
    private var listener: AppOpenAdEventListener? = null

    fun setAdEventListener(listener: AppOpenAdEventListener?) {
        this.listener = listener
    }

    fun show(activity: Activity) {
        // A tap here only closes the ad and never calls onAdClicked, which the Yandex SDK reports
        // when the ad is tapped.
        YandexAds.cover(activity, "Yandex app open ad") {
            listener?.onAdDismissed()
        }
        listener?.onAdShown()
        listener?.onAdImpression(YandexAds.impression())
    }
}

class AppOpenAdLoader(val context: Context) {
    private var listener: AppOpenAdLoadListener? = null

    fun setAdLoadListener(listener: AppOpenAdLoadListener?) {
        this.listener = listener
    }

    fun loadAd(configuration: AdRequestConfiguration) {
        YandexAds.main.post {
            val error = YandexAds.errorFor(configuration.adUnitId)
            if (error != null) listener?.onAdFailedToLoad(error) else listener?.onAdLoaded(AppOpenAd(configuration.adUnitId))
        }
    }
}
