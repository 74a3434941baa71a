/*
 * Loads a banner into an AdManagerAdView and turns it into a BannerViewAd once the SDK reports
 * success. load picks the size, sets this object as both ad listener and paid-event listener, and
 * keeps the view in adView until onAdLoaded hands it over. Failures are routed by AdListenerBase.
 */
package com.velvovik.adapters.google

import android.view.View
import android.view.ViewGroup
import com.velvovik.internal.content.ContentRequest
import com.velvovik.internal.content.banner.BannerContent
import com.velvovik.internal.services.SdkServices
import com.velvovik.mediation.core.AdRequest2 as AdLoadParams
import com.velvovik.mediation.core.BannerAd2
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.admanager.AdManagerAdView
import remoteconfig.LogUtils

internal class GoogleBannerAd : AdListenerBase() {

    private var adView: AdManagerAdView? = null

    override fun load(params: AdLoadParams) {
        val request = params as ContentRequest
        request as BannerAd2
        loadCallback = params
        val contextService = SdkServices.contextService
        val application = contextService.requireApplication()
        val view = AdManagerAdView(application)
        view.visibility = View.VISIBLE
        // If the view is still not visible after being set visible, the request is failed through
        // LogUtils.failRequest and no ad is loaded.
        if (view.visibility != View.VISIBLE) {
            LogUtils.failRequest(2, "Ad blocked by OS", request)
            return
        }
        val banner = request as BannerContent
        val config = banner.adSize
        val size = config.width
        // The first matching case wins, so an adaptive size ignores sizeType. Adaptive uses the
        // width for an anchored size, inline uses the width and the height as its maximum,
        // sizeType 1 or 2 picks a fixed size, and anything else gets the standard banner.
        val adSize = when {
            config.isAdaptive() -> {
                AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(application, size)
            }
            config.isInline() -> {
                AdSize.getInlineAdaptiveBannerAdSize(size, config.height)
            }
            banner.sizeType == 1 -> {
                AdSize.LEADERBOARD
            }
            banner.sizeType == 2 -> {
                AdSize.MEDIUM_RECTANGLE
            }
            else -> AdSize.BANNER
        }
        // Color 0 is fully transparent, and blocking descendant focus keeps the ad's child views
        // from taking focus.
        view.setBackgroundColor(0)
        view.adSize = adSize
        view.adUnitId = request.unitId
        view.adListener = this
        view.setOnPaidEventListener(this)
        view.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
        adView = view

        view.loadAd(buildAdRequest(params, request.format, false))
    }

    override fun onAdLoaded() {
        val loadedView = adView ?: return
        // Both fields are cleared, so a repeated onAdLoaded does nothing. The view now belongs to
        // BannerViewAd. mediationAd is set before it is delivered so that clicks and paid events reach the
        // new ad.
        val loadCallback = loadCallback as? BannerAd2 ?: return
        adView = null
        BannerViewAd(loadedView, (loadCallback as ContentRequest).unitId).also {
            mediationAd = it
            this.loadCallback = null
            (loadCallback as BannerContent).onViewAdLoaded(it)
        }
    }
}
