/*
 * Shows a LevelPlay rewarded ad whose loading begins as soon as the object is built, using the
 * unit id of the request it was created with. The ad's load callbacks answer that request once and
 * then clear it, so load itself does nothing. show checks that the ad is ready, registers for
 * impression data and displays it. Display, click, close and reward callbacks go to the agent
 * listener, and each info callback updates auctionId for impression reports.
 */
package com.velvovik.adapters.ironsource.core

import com.velvovik.internal.content.ContentRequest
import com.velvovik.mediation.api.AdEventListener2
import com.velvovik.mediation.core.AdAgent
import com.velvovik.mediation.core.AdPresenter
import com.velvovik.mediation.core.AdResult
import com.velvovik.mediation.core.AdRequest2
import com.velvovik.mediation.core.AdRequest2 as InterstitialAd2
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.impressionData.ImpressionData
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener
import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.mediation.rewarded.LevelPlayReward
import com.unity3d.mediation.rewarded.LevelPlayRewardedAd
import com.unity3d.mediation.rewarded.LevelPlayRewardedAdListener
import errors.AdError2
import support.IronSourceErrorFix

class IronSourceRewardedAd(request: InterstitialAd2) : AdAgent()
    , AdPresenter, LevelPlayRewardedAdListener, ImpressionDataListener, AdResult {

    /**
     * The first load callback answers this request, and clearing it afterwards stops any later
     * callback from answering again.
     */
    var pendingRequest: InterstitialAd2? = request
    /**
     * This stays empty until a loaded, displayed or info-changed callback sets it, so an
     * impression that comes before any of those reports an empty id.
     */
    var auctionId: String? = ""
    /**
     * The listener is set before loadAd, so even a callback that comes right away reaches this
     * instance.
     */
    val rewardedAd = LevelPlayRewardedAd((request as ContentRequest).unitId).apply {
        setListener(this@IronSourceRewardedAd)
        loadAd()
    }

    /** The load started in init; its callbacks answer the request. */
    override fun load(request: AdRequest2) {}

    override fun show(listener: AdEventListener2) {
        val ad = rewardedAd
        // An ad that is not ready yet gets a NOT_READY error instead of a show attempt. If no
        // activity is found, show returns without any callback.
        if (ad.isAdReady()) {
            val activity = listener.findActivity(this) ?: return
            IronSource.addImpressionDataListener(this)
            ad.setListener(this)
            ad.showAd(activity)
        } else {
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
        listener?.onAdError(this, IronSourceErrorFix.convertLevelPlayError(error))
    }

    override fun onAdDisplayed(adInfo: LevelPlayAdInfo) {
        auctionId = adInfo.auctionId
        IronSourceErrorFix.applyLevelPlayInfo(this, adInfo)
        listener?.onAdShowing(this)
    }

    /**
     * Updated info replaces the auction id and ad fields, so later impression reports match the ad
     * that is currently loaded.
     */
    override fun onAdInfoChanged(adInfo: LevelPlayAdInfo) {
        auctionId = adInfo.auctionId
        IronSourceErrorFix.applyLevelPlayInfo(this, adInfo)
    }

    override fun onAdLoadFailed(error: LevelPlayAdError) {
        pendingRequest?.let {
            (it as ContentRequest).onError(IronSourceErrorFix.convertLevelPlayError(error))
        }
        pendingRequest = null
    }

    override fun onAdLoaded(adInfo: LevelPlayAdInfo) {
        auctionId = adInfo.auctionId
        IronSourceErrorFix.applyLevelPlayInfo(this, adInfo)
        // The request is answered with no view, since this ad is shown with show and not embedded.
        pendingRequest?.onAdLoaded(null, this)
        pendingRequest = null
    }

    override fun onAdRewarded(reward: LevelPlayReward, adInfo: LevelPlayAdInfo) {
        listener?.onAdRewarded(this)
    }

    /**
     * Impression data reaches this method only between show and destroy, because show adds the
     * listener and destroy removes it.
     */
    override fun onImpressionSuccess(data: ImpressionData?) {
        IronSourceErrorFix.reportImpression(this, data, auctionId)
    }
}
