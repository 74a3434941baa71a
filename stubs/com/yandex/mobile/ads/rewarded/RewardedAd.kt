/** Stand-in for the Yandex Mobile Ads SDK, package rewarded: the ad, its loader and listeners (see common/MobileAds.kt). */
package com.yandex.mobile.ads.rewarded

import android.app.Activity
import android.content.Context
import com.yandex.mobile.ads.common.AdError
import com.yandex.mobile.ads.common.AdRequestConfiguration
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData
import com.yandex.mobile.ads.common.YandexAds

class Reward(val amount: Int, val type: String)

interface RewardedAdEventListener {
    fun onAdShown()

    fun onAdFailedToShow(adError: AdError)

    fun onAdDismissed()

    fun onAdClicked()

    fun onAdImpression(impressionData: ImpressionData?)

    fun onRewarded(reward: Reward)
}

interface RewardedAdLoadListener {
    fun onAdLoaded(ad: RewardedAd)

    fun onAdFailedToLoad(error: AdRequestError)
}

/** Shown over the activity; a tap closes it. */
class RewardedAd internal constructor(val adUnitId: String) {
    private var listener: RewardedAdEventListener? = null

    fun setAdEventListener(listener: RewardedAdEventListener?) {
        this.listener = listener
    }

    fun show(activity: Activity) {
        // Any close here gives a fixed reward of 1 "reward"; the Yandex SDK passes the reward set
        // up for the ad unit and reports taps with onAdClicked.
        YandexAds.cover(activity, "Yandex rewarded ad") {
            (listener as? RewardedAdEventListener)?.onRewarded(Reward(1, "reward"))
            listener?.onAdDismissed()
        }
        listener?.onAdShown()
        listener?.onAdImpression(YandexAds.impression())
    }
}

class RewardedAdLoader(val context: Context) {
    private var listener: RewardedAdLoadListener? = null

    fun setAdLoadListener(listener: RewardedAdLoadListener?) {
        this.listener = listener
    }

    fun loadAd(configuration: AdRequestConfiguration) {
        YandexAds.main.post {
            val error = YandexAds.errorFor(configuration.adUnitId)
            if (error != null) listener?.onAdFailedToLoad(error) else listener?.onAdLoaded(RewardedAd(configuration.adUnitId))
        }
    }
}
