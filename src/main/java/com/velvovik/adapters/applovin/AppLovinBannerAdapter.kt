/*
 * Shows an AppLovin ad that was loaded through the base adapter as a banner view in the host
 * layout. adReceived stores the ad and reports a view load to the BannerContent request.
 * createView then builds an AppLovinAdView of the requested size, renders that stored ad and
 * registers this object as the view's click, display and event listener. createView has to follow
 * adReceived, or currentAd is still null when rendered.
 */
package com.velvovik.adapters.applovin

import android.view.View
import com.applovin.adview.AppLovinAdView
import com.applovin.adview.AppLovinAdViewDisplayErrorCode
import com.applovin.adview.AppLovinAdViewEventListener
import com.applovin.sdk.AppLovinAd
import com.applovin.sdk.AppLovinAdSize
import com.velvovik.adapters.applovin.core.AppLovinAdapterHelper
import com.velvovik.internal.content.banner.BannerContent
import com.velvovik.internal.services.SdkServices
import com.velvovik.mediation.api.AdEventListener2
import com.velvovik.mediation.core.BannerAd2
import com.velvovik.mediation.core.AdViewFactory

internal class AppLovinBannerAdapter(id: String) : AppLovinBaseAdapter(id), AdViewFactory,
    AppLovinAdViewEventListener {

    /**
     * Kept so that destroy can release the view; it is null before createView and after destroy.
     */
    private var adView: AppLovinAdView? = null

    override fun createView(ad: BannerAd2, listener: AdEventListener2): View {
        // Size types: 0 - banner, 1 - leaderboard, 2 - medium rectangle
        val size = when ((ad as BannerContent).sizeType) {
            0 -> AppLovinAdSize.BANNER
            1 -> AppLovinAdSize.LEADER
            2 -> AppLovinAdSize.MREC
            else -> throw Exception("Not supported size")
        }
        // A sizeType outside 0 to 2 has already thrown, so no view is built and onAdShowing is not
        // reported.
        val adView = AppLovinAdView(AppLovinAdapterHelper.sdk, size, SdkServices.contextService.getContext())
        adView.setAdClickListener(this)
        adView.setAdDisplayListener(this)
        adView.setAdViewEventListener(this)
        adView.layoutParams = ad.createSizedLayoutParams()
        // No load is started on the view; it renders currentAd as adReceived set it.
        adView.renderAd(currentAd)
        // Showing is reported at once; adDisplayed, registered above, may report it again through
        // the listener field.
        listener.onAdShowing(this)
        this.adView = adView
        return adView
    }

    override fun destroy() {
        super.destroy()
        // super.destroy runs first and clears currentAd and pendingRequest; nulling the field
        // makes a second destroy skip the view.
        adView?.destroy()
        adView = null
    }

    /**
     * Reports through the listener field, not the listener passed to createView, which createView
     * does not store.
     */
    override fun adClosedFullscreen(ad: AppLovinAd?, adView: AppLovinAdView?) {
        listener?.onAdClosed(this)
    }

    override fun adFailedToDisplay(
        ad: AppLovinAd?,
        adView: AppLovinAdView?,
        errorCode: AppLovinAdViewDisplayErrorCode?
    ) {
    }

    override fun adLeftApplication(ad: AppLovinAd?, adView: AppLovinAdView?) {
    }

    override fun adOpenedFullscreen(ad: AppLovinAd?, adView: AppLovinAdView?) {
        // The library has no event for a banner opened to full screen; closing it is reported.
    }

    override fun adHidden(ad: AppLovinAd?) {
    }

    /**
     * Banner requests are BannerContent, so this reports onViewAdLoaded and not the interstitial
     * callback used by the base adapter. Clearing pendingRequest makes a later failedToReceiveAd
     * do nothing.
     */
    override fun adReceived(ad: AppLovinAd?) {
        currentAd = ad
        (pendingRequest as BannerContent?)?.onViewAdLoaded(this)
        pendingRequest = null
    }

}
