/*
 * Loads and shows AppLovin incentivized ads on top of the base adapter's request handling. A load
 * with a payload token goes through the base ad service path. Otherwise, load creates an
 * AppLovinIncentivizedInterstitial for the zone and preloads it, and the result comes back through
 * the inherited adReceived or failedToReceiveAd. show plays the preloaded object, or else creates
 * one that renders currentAd. adHidden turns the flag recorded by videoPlaybackEnded into
 * onAdRewarded before the close is reported.
 */
package com.velvovik.adapters.applovin

import com.applovin.adview.AppLovinIncentivizedInterstitial
import com.applovin.sdk.AppLovinAd
import com.applovin.sdk.AppLovinAdRewardListener
import com.applovin.sdk.AppLovinAdVideoPlaybackListener
import com.velvovik.adapters.applovin.core.AppLovinAdapterHelper
import com.velvovik.internal.content.ContentRequest
import com.velvovik.mediation.api.AdEventListener2
import com.velvovik.mediation.core.AdRequest2
import errors.AdError2

internal class AppLovinRewardedAdapter(id: String) : AppLovinBaseAdapter(id),
    AppLovinAdRewardListener, AppLovinAdVideoPlaybackListener {

    /**
     * Created by a zone load, or by a show that follows a token load, and nulled by destroy; while
     * it is set, show reuses it.
     */
    private var incentivizedAd: AppLovinIncentivizedInterstitial? = null
    /**
     * Reset on each show and set only by videoPlaybackEnded, so a show that never reports a
     * playback end grants no reward.
     */
    private var rewardGranted = false

    override fun load(request: AdRequest2) {
        val contentRequest = request as ContentRequest
        // Token loads leave incentivizedAd unchanged.
        if (contentRequest.payload != null) {
            super.load(request)
            return
        }

        // Stored before preload so that the inherited callbacks find the request; sdk!! throws
        // when no SDK is set.
        pendingRequest = request
        val zoneId = unitId
        incentivizedAd = AppLovinIncentivizedInterstitial.create(
            zoneId,
            AppLovinAdapterHelper.sdk!!
        ).apply {
            preload(this@AppLovinRewardedAdapter)
        }
    }

    override fun show(listener: AdEventListener2) {
        val ad = currentAd
        val sdk = AppLovinAdapterHelper.sdk
        // Even with a preloaded object, show fails with NOT_READY until adReceived has set
        // currentAd.
        if (ad == null || sdk == null) {
            listener.onAdError(this, AdError2.NOT_READY)
            return
        }

        val activity = listener.findActivity(this) ?: return

        // Cleared first so that a reward from an earlier show is not reported again.
        rewardGranted = false
        val incentivized = incentivizedAd
        if (incentivized != null) {
            incentivized.show(activity, this, this, this, this)

        } else {
            // Reached when no zone load created an object, as after a token load; the new object
            // is kept and renders the received currentAd.
            incentivizedAd = AppLovinIncentivizedInterstitial.create(unitId, sdk)
                .apply {
                    showAndRender(ad, activity, this@AppLovinRewardedAdapter, this@AppLovinRewardedAdapter, this@AppLovinRewardedAdapter, this@AppLovinRewardedAdapter)
                }
        }
    }

    override fun videoPlaybackBegan(ad: AppLovinAd?) {
    }

    override fun videoPlaybackEnded(
        ad: AppLovinAd?,
        percentViewed: Double,
        fullyWatched: Boolean
    ) {
        // A playback that ends early sets the flag back to false; percentViewed is not used.
        rewardGranted = fullyWatched
    }

    override fun userRewardRejected(ad: AppLovinAd?, response: MutableMap<String, String>?) {
    }

    override fun validationRequestFailed(ad: AppLovinAd?, errorCode: Int) {
    }

    override fun userRewardVerified(ad: AppLovinAd?, response: MutableMap<String, String>?) {
    }

    override fun userOverQuota(ad: AppLovinAd?, response: MutableMap<String, String>?) {
    }

    override fun adHidden(ad: AppLovinAd?) {
        // The reward is reported before super.adHidden reports the close.
        if (rewardGranted) {
            listener?.onAdRewarded(this)
        }
        super.adHidden(ad)
    }

    override fun destroy() {
        super.destroy()
        // super.destroy clears the request and the ad; here the incentivized object is only
        // dropped, and no method is called on it.
        incentivizedAd = null
    }
}
