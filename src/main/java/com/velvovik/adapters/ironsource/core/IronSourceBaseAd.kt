/*
 * Base for IronSource interstitial and rewarded video agents that share one set of listener
 * callbacks. A load stores pendingRequest, and the SDK answers through onAdReady or
 * onAdLoadFailed. Both of these clear it, and onAdReady also marks the instance as used. Show-time
 * callbacks go to the agent listener, and ad info is copied into the agent's revenue, unit and
 * creative fields. destroy clears the used flag and, only while it was set, removes the impression
 * listener.
 */
package com.velvovik.adapters.ironsource.core

import com.velvovik.internal.content.ContentRequest
import com.velvovik.mediation.core.AdAgent
import com.velvovik.mediation.core.AdLoader2
import com.velvovik.mediation.core.AdRequest2
import com.velvovik.mediation.core.SingleUseAd
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.impressionData.ImpressionData
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.model.Placement
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoManualListener
import errors.AdError2
import support.IronSourceErrorFix

abstract class IronSourceBaseAd(id: String)
    : AdAgent(14, id)
    , LevelPlayRewardedVideoManualListener
    , LevelPlayInterstitialListener
    , ImpressionDataListener
    , AdLoader2, SingleUseAd {

    @JvmField
    var used: Boolean = false
    var pendingRequest: AdRequest2? = null

    open fun setUsed(value: Boolean) {
        used = value
    }

    // This simply mirrors used, so it becomes true once an ad is ready and stays true until
    // destroy.
    override val isSingleUseAvailable: Boolean
        get() = isUsed()

    fun isUsed(): Boolean {
        return used
    }

    // Returns true after failing the request with an error when the instance is already used.
    // Callers should stop loading in that case.
    fun rejectIfUsed(request: AdRequest2): Boolean {
        if (isUsed()) {
            (request as ContentRequest).onError(AdError2(0, "Instance already used"))
            return true
        }
        return false
    }

    fun applyAdInfo(info: AdInfo?) {
        if (info == null) return
        IronSourceErrorFix.applyNetwork(this, info.adNetwork)
        revenuePrecision = IronSourceErrorFix.toRevenuePrecision(info.precision)
        unitId = info.instanceId
        // Revenue is per impression, so multiplying by 1000 gives CPM; for example, 0.002 becomes
        // 2.0.
        costPerMille = info.revenue * 1000.0
        // The auction id is kept in creativeId, and impression reports read it back from there.
        creativeId = info.auctionId
    }

    final override fun onAdClicked(info: AdInfo?) {
        listener?.onAdClicked(this)
    }

    // The placement variant only forwards to the one-argument click handler, so both report the
    // same click.
    final override fun onAdClicked(placement: Placement?, info: AdInfo?) {
        onAdClicked(info)
    }

    override fun destroy() {
        super.destroy()
        // The impression listener is only removed when used was set, and that flag is cleared
        // first so a second destroy does nothing more.
        if (isUsed()) {
            setUsed(false)
            IronSource.removeImpressionDataListener(this)
        }
    }

    final override fun onAdClosed(info: AdInfo?) {
        listener?.onAdClosed(this)
    }

    final override fun onAdLoadFailed(error: IronSourceError?) {
        pendingRequest?.let {
            (it as ContentRequest).onError(
                IronSourceErrorFix.convertError(error))
        }
        pendingRequest = null
    }

    final override fun onAdOpened(info: AdInfo?) {
        applyAdInfo(info)
        listener?.onAdShowing(this)
    }

    // This marks the instance as used and clears pendingRequest without answering it. Subclasses
    // must hold on to the request first and answer it themselves.
    override fun onAdReady(info: AdInfo?) {
        setUsed(true)
        applyAdInfo(info)
        pendingRequest = null
    }

    final override fun onAdRewarded(placement: Placement?, info: AdInfo?) {
        listener?.onAdRewarded(this)
    }

    final override fun onAdShowFailed(error: IronSourceError?, info: AdInfo?) {
        listener?.onAdError(this,
            IronSourceErrorFix.convertError(error))
    }

    final override fun onAdShowSucceeded(info: AdInfo?) {
        // Use onAdOpened method
    }

    final override fun onImpressionSuccess(data: ImpressionData?) {
        IronSourceErrorFix.reportImpression(this, data, creativeId)
    }
}
