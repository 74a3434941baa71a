/*
 * Loads and shows a LevelPlay interstitial and forwards its callbacks to the mediation listener.
 * The load begins in the constructor with the request's unit id. onAdLoaded or onAdLoadFailed
 * answers that request once and then clears it. show plays the ad only when it is ready.
 * Impression data is reported with the auction id remembered from the latest load, display or
 * info-change callback.
 */
package com.velvovik.adapters.ironsource.core

import errors.AdError2
import com.velvovik.internal.content.ContentRequest
import com.velvovik.mediation.api.AdEventListener2
import com.velvovik.mediation.core.AdAgent
import com.velvovik.mediation.core.AdPresenter
import com.velvovik.mediation.core.AdRequest2
import com.velvovik.mediation.core.AdRequest2 as AdRequest
import com.velvovik.mediation.core.AdResult
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.impressionData.ImpressionData
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener
import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAd
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAdListener
import support.IronSourceErrorFix.applyLevelPlayInfo as applyAdInfo
import support.IronSourceErrorFix.reportImpression
import support.IronSourceErrorFix.toAdError

internal class IronSourceInterstitial(request: AdRequest): AdAgent(), AdPresenter, AdResult,
    LevelPlayInterstitialAdListener, ImpressionDataListener {

    private val ad: LevelPlayInterstitialAd
    /**
     * Holds a value only until the first load callback, and clearing it keeps a late callback from
     * answering the request a second time.
     */
    private var pendingRequest: AdRequest? = request
    /**
     * Updated on load, display and info change, and passed along with each impression report.
     */
    private var auctionId: String = ""

    init {
        ad = LevelPlayInterstitialAd((request as ContentRequest).unitId)
        ad.setListener(this)
        ad.loadAd()
    }

    /** The load started in init; its callbacks answer the request. */
    override fun load(request: AdRequest2) {}

    override fun show(listener: AdEventListener2) {
        if (ad.isAdReady()) {
            // With no activity found, the call returns without showing the ad and without
            // reporting an error.
            val activity = listener.findActivity(this) ?: return
            // The impression listener is registered only here and removed in destroy.
            IronSource.addImpressionDataListener(this)
            ad.setListener(this)
            ad.showAd(activity)
        } else {
            // An ad that is not ready yet is reported as an error instead of being shown.
            listener.onAdError(this, AdError2.NOT_READY)
        }
    }

    override fun destroy() {
        super.destroy()
        IronSource.removeImpressionDataListener(this)
    }

    override fun onAdClicked(adInfo: LevelPlayAdInfo) {
        listener?.onAdClicked(this)
    }

    override fun onAdClosed(adInfo: LevelPlayAdInfo) {
        listener?.onAdClosed(this)
    }

    override fun onAdDisplayFailed(error: LevelPlayAdError, adInfo: LevelPlayAdInfo) {
        listener?.onAdError(this, error.toAdError())
    }

    override fun onAdDisplayed(adInfo: LevelPlayAdInfo) {
        auctionId = adInfo.auctionId
        applyAdInfo(this, adInfo)
        listener?.onAdShowing(this)
    }

    override fun onAdInfoChanged(adInfo: LevelPlayAdInfo) {
        auctionId = adInfo.auctionId
        applyAdInfo(this, adInfo)
    }

    override fun onAdLoadFailed(error: LevelPlayAdError) {
        (pendingRequest as ContentRequest?)?.onError(error.toAdError())
        pendingRequest = null
    }

    override fun onAdLoaded(adInfo: LevelPlayAdInfo) {
        auctionId = adInfo.auctionId
        applyAdInfo(this, adInfo)
        pendingRequest?.onAdLoaded(null, this)
        pendingRequest = null
    }

    override fun onImpressionSuccess(data: ImpressionData?) {
        reportImpression(this, data, auctionId)
    }
}
