/*
 * Connects a LevelPlay banner view to the mediation agent interfaces. load starts loading on
 * bannerView, and the view's listener callbacks answer bannerRequest exactly once, with success or
 * an error. After that the field is cleared. createView returns the same view and registers for
 * impression data, and destroy unregisters and destroys the view. Each loaded and displayed
 * callback copies the ad info and keeps auctionId, which impression reports then carry.
 */
package com.velvovik.adapters.ironsource.core

import android.view.View
import com.velvovik.internal.content.ContentRequest
import com.velvovik.internal.content.banner.BannerContent
import com.velvovik.mediation.api.AdEventListener2
import com.velvovik.mediation.core.AdAgent
import com.velvovik.mediation.core.AdRequest2
import com.velvovik.mediation.core.AdResult
import com.velvovik.mediation.core.AdViewFactory
import com.velvovik.mediation.core.BannerAd2
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.impressionData.ImpressionData
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener
import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.mediation.banner.LevelPlayBannerAdView
import com.unity3d.mediation.banner.LevelPlayBannerAdViewListener
import support.IronSourceErrorFix

class IronSourceBannerAd : AdAgent(), AdViewFactory, AdResult
        , LevelPlayBannerAdViewListener, ImpressionDataListener {

    // This must be assigned before load, createView or destroy runs, because reading a lateinit
    // property before then throws.
    lateinit var bannerView: LevelPlayBannerAdView
    // Answered by whichever load callback comes first, then set to null so that a later callback
    // does not answer it again.
    var bannerRequest: BannerAd2? = null
    var auctionId: String? = null

    /** Loads the banner view the adapter gave it; the view's callbacks answer the request. */
    override fun load(request: AdRequest2) {
        bannerView.loadAd()
    }

    override fun createView(bannerAd: BannerAd2, listener: AdEventListener2): View {
        // The listener is added here and removed in destroy, so impressions are only reported
        // between handing out the view and destroying it.
        IronSource.addImpressionDataListener(this)
        return bannerView
    }

    override fun destroy() {
        super.destroy()
        IronSource.removeImpressionDataListener(this)
        bannerView.destroy()
    }

    override fun onAdClicked(adInfo: LevelPlayAdInfo) {
        listener?.onAdClicked(this)
    }

    override fun onAdDisplayFailed(adInfo: LevelPlayAdInfo, error: LevelPlayAdError) {
        listener?.onAdError(this, IronSourceErrorFix.convertLevelPlayError(error))
    }

    override fun onAdDisplayed(adInfo: LevelPlayAdInfo) {
        // The auction id is stored again on display so that impression reports use the id of the
        // ad being shown.
        auctionId = adInfo.auctionId
        IronSourceErrorFix.applyLevelPlayInfo(this, adInfo)
    }

    override fun onAdLoadFailed(error: LevelPlayAdError) {
        bannerRequest?.let {
            (it as ContentRequest).onError(IronSourceErrorFix.convertLevelPlayError(error))
        }
        bannerRequest = null
    }

    override fun onAdLoaded(adInfo: LevelPlayAdInfo) {
        auctionId = adInfo.auctionId
        IronSourceErrorFix.applyLevelPlayInfo(this, adInfo)
        bannerRequest?.let {
            (it as BannerContent).onViewAdLoaded(this)
        }
        bannerRequest = null
    }

    override fun onImpressionSuccess(data: ImpressionData?) {
        IronSourceErrorFix.reportImpression(this, data, auctionId)
    }
}
