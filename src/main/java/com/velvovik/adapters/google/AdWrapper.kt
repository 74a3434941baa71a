/*
 * Wraps one loaded full-screen ad: a Google rewarded, app-open or interstitial ad, or a Yandex
 * interstitial, rewarded or app-open ad. Each constructor stores the ad with a kind code, and
 * destroy, show and the event callbacks branch on that code to cast the ad back to its type. For
 * Google ads, show hands events to a new FullScreenCallback that reports to the AdEventListener2
 * passed to show. For Yandex ads, the wrapper registers itself as the ad's event listener and
 * reports through its inherited listener instead.
 */
package com.velvovik.adapters.google

import com.velvovik.adapters.yandex.YandexAdUtils
import com.velvovik.mediation.api.AdEventListener2
import com.velvovik.mediation.core.AdAgent
import com.velvovik.mediation.core.AdPresenter
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.rewarded.RewardedAd
import com.yandex.mobile.ads.appopenad.AppOpenAdEventListener
import com.yandex.mobile.ads.common.AdError
import com.yandex.mobile.ads.common.ImpressionData
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener
import com.yandex.mobile.ads.rewarded.Reward
import com.yandex.mobile.ads.rewarded.RewardedAdEventListener
import errors.AdError2
import com.yandex.mobile.ads.appopenad.AppOpenAd as YandexAppOpenAd
import com.yandex.mobile.ads.interstitial.InterstitialAd as YandexInterstitialAd
import com.yandex.mobile.ads.rewarded.RewardedAd as YandexRewardedAd

internal class AdWrapper : AdAgent, AdPresenter, InterstitialAdEventListener, RewardedAdEventListener, AppOpenAdEventListener {

    /**
     * Held as Any; it always has the type the matching constructor received, and every cast below
     * relies on that pairing with kind.
     */
    private val ad: Any
    /**
     * Kind codes: 0 Google rewarded, 1 Google app open, 2 Google interstitial, 3 Yandex
     * interstitial, 4 Yandex rewarded, 5 Yandex app open.
     */
    private val kind: Int

    constructor(unitId: String, ad: RewardedAd) : super() {
        this.unitId = unitId
        kind = 0
        // Ad Manager units report their own source id
        sourceId = if (isAdManagerUnit) 30 else 0
        creativeId = ad.responseInfo.responseId
        this.ad = ad
    }

    constructor(ad: AppOpenAd, unitId: String) : super() {
        this.unitId = unitId
        kind = 1
        sourceId = if (isAdManagerUnit) 30 else 0
        creativeId = ad.responseInfo.responseId
        this.ad = ad
    }

    constructor(unitId: String, ad: InterstitialAd) : super() {
        this.unitId = unitId
        kind = 2
        sourceId = if (isAdManagerUnit) 30 else 0
        creativeId = ad.responseInfo.responseId
        this.ad = ad
    }

    /**
     * The Yandex constructors set no unit, source or creative id here.
     */
    constructor(ad: YandexInterstitialAd) : super() {
        kind = 3
        this.ad = ad
    }

    constructor(ad: YandexRewardedAd) : super() {
        kind = 4
        this.ad = ad
    }

    constructor(ad: YandexAppOpenAd) : super() {
        kind = 5
        this.ad = ad
    }

    /**
     * For the Google kinds, the full-screen callback is detached after super.destroy, so the
     * FullScreenCallback attached in show stops forwarding events. The Yandex kinds only run
     * super.destroy and keep the event listener set in show.
     */
    override fun destroy() {
        when (kind) {
            1 -> {
                super.destroy()
                (ad as AppOpenAd).fullScreenContentCallback = null
            }
            0 -> {
                super.destroy()
                (ad as RewardedAd).fullScreenContentCallback = null
            }
            2 -> {
                super.destroy()
                (ad as InterstitialAd).fullScreenContentCallback = null
            }
            else -> super.destroy()
        }
    }

    /**
     * Every branch first asks event for an activity; when findActivity returns null, the ad is not
     * shown and no event is reported to either listener.
     */
    override fun show(event: AdEventListener2) {
        when (kind) {
            3 -> {
                val activity = event.findActivity(this)
                if (activity != null) {
                    (ad as YandexInterstitialAd).setAdEventListener(this)
                    (ad as YandexInterstitialAd).show(activity)
                }
            }
            2 -> {
                val activity = event.findActivity(this)
                if (activity != null) {
                    // One FullScreenCallback is both the content callback and the paid-event
                    // listener, so show, close and revenue events reach event with this wrapper as
                    // the ad.
                    val callback = FullScreenCallback(event, this)
                    (ad as InterstitialAd).fullScreenContentCallback = callback
                    (ad as InterstitialAd).setOnPaidEventListener(callback)
                    (ad as InterstitialAd).show(activity)
                }
            }
            4 -> {
                val activity = event.findActivity(this)
                if (activity != null) {
                    (ad as YandexRewardedAd).setAdEventListener(this)
                    (ad as YandexRewardedAd).show(activity)
                }
            }
            0 -> {
                val activity = event.findActivity(this)
                if (activity != null) {
                    // For rewarded ads, the same callback is also the reward listener given to
                    // show, which leads to event.onAdRewarded.
                    val callback = FullScreenCallback(event, this)
                    (ad as RewardedAd).fullScreenContentCallback = callback
                    (ad as RewardedAd).setOnPaidEventListener(callback)
                    (ad as RewardedAd).show(activity, callback)
                }
            }
            5 -> {
                val activity = event.findActivity(this)
                if (activity != null) {
                    (ad as YandexAppOpenAd).setAdEventListener(this)
                    (ad as YandexAppOpenAd).show(activity)
                }
            }
            else -> {
                // Only kind 1, the Google app-open ad, reaches this branch, since the constructors
                // assign no other kind.
                val activity = event.findActivity(this)
                if (activity != null) {
                    val callback = FullScreenCallback(event, this)
                    (ad as AppOpenAd).fullScreenContentCallback = callback
                    (ad as AppOpenAd).setOnPaidEventListener(callback)
                    (ad as AppOpenAd).show(activity)
                }
            }
        }
    }

    /**
     * These Yandex callbacks are registered only for kinds 3 to 5, and each when does the same in
     * every branch, so events go to the inherited listener whatever the kind. A null listener
     * drops them.
     */
    override fun onAdClicked() {
        when (kind) {
            2 -> listener?.onAdClicked(this)
            0 -> listener?.onAdClicked(this)
            1 -> listener?.onAdClicked(this)
            else -> listener?.onAdClicked(this)
        }
    }

    override fun onAdDismissed() {
        when (kind) {
            2 -> listener?.onAdClosed(this)
            0 -> listener?.onAdClosed(this)
            1 -> listener?.onAdClosed(this)
            else -> listener?.onAdClosed(this)
        }
    }

    /**
     * The Yandex error becomes an AdError2 with code 0 and the Yandex description as its message.
     */
    override fun onAdFailedToShow(error: AdError) {
        when (kind) {
            2 -> listener?.onAdError(this, AdError2(0, error.description))
            0 -> listener?.onAdError(this, AdError2(0, error.description))
            1 -> listener?.onAdError(this, AdError2(0, error.description))
            else -> listener?.onAdError(this, AdError2(0, error.description))
        }
    }

    /**
     * Impression data, which may be null, goes to YandexAdUtils.trackImpressionData; listener is
     * not told.
     */
    override fun onAdImpression(data: ImpressionData?) {
        when (kind) {
            2 -> YandexAdUtils.trackImpressionData(this, data)
            0 -> YandexAdUtils.trackImpressionData(this, data)
            1 -> YandexAdUtils.trackImpressionData(this, data)
            else -> YandexAdUtils.trackImpressionData(this, data)
        }
    }

    override fun onAdShown() {
        when (kind) {
            2 -> listener?.onAdShowing(this)
            0 -> listener?.onAdShowing(this)
            1 -> listener?.onAdShowing(this)
            else -> listener?.onAdShowing(this)
        }
    }

    /**
     * The Reward's type and amount are not passed on, only the fact of the reward.
     */
    override fun onRewarded(reward: Reward) {
        listener?.onAdRewarded(this)
    }
}
