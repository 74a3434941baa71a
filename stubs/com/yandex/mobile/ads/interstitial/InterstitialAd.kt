/** Stand-in for the Yandex Mobile Ads SDK, package interstitial: the ad, its loader and listeners (see common/MobileAds.kt). */
package com.yandex.mobile.ads.interstitial

import android.app.Activity
import android.content.Context
import com.yandex.mobile.ads.common.AdError
import com.yandex.mobile.ads.common.AdRequestConfiguration
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData
import com.yandex.mobile.ads.common.YandexAds

interface InterstitialAdEventListener {
    fun onAdShown()

    fun onAdFailedToShow(adError: AdError)

    fun onAdDismissed()

    fun onAdClicked()

    fun onAdImpression(impressionData: ImpressionData?)
}

interface InterstitialAdLoadListener {
    fun onAdLoaded(ad: InterstitialAd)

    fun onAdFailedToLoad(error: AdRequestError)
}

/** Shown over the activity; a tap closes it. */
class InterstitialAd internal constructor(val adUnitId: String) {
    private var listener: InterstitialAdEventListener? = null

    fun setAdEventListener(listener: InterstitialAdEventListener?) {
        this.listener = listener
    }

    fun show(activity: Activity) {
        // A tap here only closes the ad and never calls onAdClicked, which the Yandex SDK reports
        // when the ad is tapped.
        YandexAds.cover(activity, "Yandex ad") {
            listener?.onAdDismissed()
        }
        listener?.onAdShown()
        listener?.onAdImpression(YandexAds.impression())
    }
}

class InterstitialAdLoader(val context: Context) {
    private var listener: InterstitialAdLoadListener? = null

    fun setAdLoadListener(listener: InterstitialAdLoadListener?) {
        this.listener = listener
    }

    fun loadAd(configuration: AdRequestConfiguration) {
        YandexAds.main.post {
            val error = YandexAds.errorFor(configuration.adUnitId)
            if (error != null) listener?.onAdFailedToLoad(error) else listener?.onAdLoaded(InterstitialAd(configuration.adUnitId))
        }
    }
}
