/*
 * Loads a HyprMX banner for a mediation banner request and later hands the loaded view to the
 * mediation layer. load casts the request, picks a banner size from the request's size type,
 * builds and sizes the view, and starts the load, with the request payload when one is present.
 * The one load callback, onAdLoaded, answers the pending request once and then clears it.
 * createView returns the view that load stored, so it must follow load and come before destroy.
 * Click and impression events go to the agent's listener, and destroy detaches and destroys the
 * view.
 */
package com.velvovik.adapters.hyprmx

import android.view.View
import com.velvovik.internal.content.ContentRequest
import com.velvovik.internal.content.banner.BannerContent
import com.velvovik.internal.services.SdkServices
import com.velvovik.mediation.api.AdEventListener2 as AdEventListener
import com.velvovik.mediation.core.AdAgent
import com.velvovik.mediation.core.AdLoader2 as AdCallbacks
import com.velvovik.mediation.core.AdRequest2 as AdLoadParams
import com.velvovik.mediation.core.AdViewFactory
import com.velvovik.mediation.core.BannerAd2 as BannerAd
import com.hyprmx.android.sdk.banner.HyprMXBannerListener
import com.hyprmx.android.sdk.banner.HyprMXBannerSize
import com.hyprmx.android.sdk.banner.HyprMXBannerView
import com.hyprmx.android.sdk.placement.HyprMXLoadAdListener
import errors.AdError2 as AdError

class HyprMxBannerAd : AdAgent(), AdViewFactory, AdCallbacks, HyprMXBannerListener,
    HyprMXLoadAdListener {

    /**
     * Set by load and cleared by the first onAdLoaded, so each request is answered at most once;
     * null means no answer is outstanding.
     */
    private var pendingRequest: BannerAd? = null
    private var bannerView: HyprMXBannerView? = null

    override fun load(request: AdLoadParams) {
        // The request must be both a ContentRequest and a BannerAd, or a ClassCastException is
        // thrown before any view exists.
        request as ContentRequest
        pendingRequest = request as BannerAd

        // Size type: 1 is leaderboard, 2 is medium rectangle, anything else is a standard banner
        val size = when ((pendingRequest as BannerContent).sizeType) {
            1 -> HyprMXBannerSize.HyprMXAdSizeLeaderboard
            2 -> HyprMXBannerSize.HyprMXAdSizeMediumRectangle
            else -> HyprMXBannerSize.HyprMXAdSizeBanner
        }
        // The view is built on the context from the SDK's context service, with a null attribute
        // set.
        val banner = HyprMXBannerView(SdkServices.contextService.getContext(), null, request.unitId, size)
        banner.setListener(this)
        banner.layoutParams = (pendingRequest as BannerContent).createSizedLayoutParams()
        // A non-null payload selects the payload-taking loadAd overload; otherwise the plain
        // overload runs. Both report back to this object's onAdLoaded.
        request.payload?.let {
            banner.loadAd(it, this)
        } ?: run {
            banner.loadAd(this)
        }

        // Stored so that createView and destroy work on the same view that load configured.
        bannerView = banner
    }

    /**
     * The non-null assertion throws if load has not run or destroy has already cleared the view.
     */
    override fun createView(ad: BannerAd, listener: AdEventListener): View = bannerView!!

    override fun destroy() {
        super.destroy()
        // The field is cleared before the view is released, so a second destroy finds null and
        // does nothing.
        bannerView?.let {
            bannerView = null
            it.setListener(null)
            it.destroy()
        }
    }

    // HyprMXLoadAdListener
    override fun onAdLoaded(success: Boolean) {
        // Returns early when no request is pending, for example after an earlier callback already
        // answered it.
        val pending = pendingRequest ?: return
        pendingRequest = null
        // The callback carries only a boolean, so any failure is reported as INTERNAL_ERROR.
        if (success) {
            (pending as BannerContent).onViewAdLoaded(this)
        } else {
            (pending as ContentRequest).onError(AdError.INTERNAL_ERROR)
        }
    }

    // HyprMXBannerListener
    override fun onAdClicked(view: HyprMXBannerView) {
        // The listener may be null, and events that arrive while it is null are dropped.
        listener?.onAdClicked(this)
    }

    override fun onAdImpression(view: HyprMXBannerView) {
        listener?.onAdShowing(this)
    }

    /**
     * Opened, left-application and closed events are not forwarded.
     */
    override fun onAdOpened(view: HyprMXBannerView) {
    }

    override fun onAdLeftApplication(view: HyprMXBannerView) {
    }

    override fun onAdClosed(view: HyprMXBannerView) {
    }
}
