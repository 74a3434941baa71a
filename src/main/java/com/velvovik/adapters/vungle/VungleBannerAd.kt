/*
 * Wraps a Vungle banner view as a mediation ad agent and turns the network's callbacks into
 * mediation events. load casts the request to the content types it needs, picks a Vungle size,
 * builds and configures the view and starts loading with the request payload. The request is kept
 * in pendingCallback until onAdLoaded or onAdFailedToLoad reports the first outcome to it and
 * clears it. After that, clicks, impressions and play failures go to the agent's listener.
 * createView hands over the loaded view, and destroy detaches and finishes it.
 */
package com.velvovik.adapters.vungle

import android.view.View
import com.velvovik.internal.content.ContentRequest
import com.velvovik.internal.content.banner.BannerContent
import com.velvovik.internal.services.SdkServices
import com.velvovik.mediation.api.AdEventListener2
import com.velvovik.mediation.core.AdAgent
import com.velvovik.mediation.core.AdLoader2 as AdCallbacks
import com.velvovik.mediation.core.AdRequest2 as AdLoadParams
import com.velvovik.mediation.core.AdViewFactory
import com.velvovik.mediation.core.BannerAd2
import com.velvovik.sdk.base.Scheduler
import com.vungle.ads.BannerAdListener
import com.vungle.ads.BaseAd
import com.vungle.ads.VungleAdSize
import com.vungle.ads.VungleBannerView
import com.vungle.ads.VungleError
import helpers.mapVungleError

internal class VungleBannerAd : AdAgent(), BannerAdListener, AdViewFactory, AdCallbacks {

    private var bannerView: VungleBannerView? = null
    /**
     * Holds the load request only until its first outcome, so a load result is reported at most
     * once per load call.
     */
    private var pendingCallback: BannerAd2? = null

    override fun load(params: AdLoadParams) {
        // The same params object is cast to ContentRequest, BannerAd2 and BannerContent, so load
        // needs a request that implements all three, or it throws ClassCastException.
        val request = params as ContentRequest
        pendingCallback = request as BannerAd2

        request as BannerContent
        // sizeType 1 maps to leaderboard, 2 to MREC, and any other value, including 0, falls back
        // to the standard banner.
        val size = when (request.sizeType) {
            1 -> VungleAdSize.BANNER_LEADERBOARD
            2 -> VungleAdSize.MREC
            else -> VungleAdSize.BANNER
        }
        val bannerView = VungleBannerView(SdkServices.contextService.requireApplication(), request.unitId, size)
        bannerView.setAdListener(this)
        bannerView.layoutParams = request.createSizedLayoutParams()

        bannerView.load(request.payload)
        this.bannerView = bannerView
    }

    /**
     * Must run after load and before destroy; otherwise bannerView is null and the !! throws.
     */
    override fun createView(bannerAd: BannerAd2, listener: AdEventListener2): View {
        return bannerView!!
    }

    override fun destroy() {
        super.destroy()
        // Clearing the field first makes a second destroy return here without touching the
        // finished view.
        val ad = bannerView ?: return
        bannerView = null
        // The listener is detached before finishing, so late network callbacks no longer reach
        // this destroyed agent; finishAd runs later through Scheduler.post rather than inline.
        ad.setAdListener(null)
        Scheduler.post { ad.finishAd() }
    }

    override fun onAdClicked(baseAd: BaseAd) {
        listener?.onAdClicked(this)
    }

    override fun onAdLoaded(baseAd: BaseAd) {
        creativeId = baseAd.creativeId
        pendingCallback?.let {
            (it as BannerContent).onViewAdLoaded(this)
        }
        pendingCallback = null
    }

    override fun onAdStart(baseAd: BaseAd) {
        // Ignore
    }

    override fun onAdImpression(baseAd: BaseAd) {
        listener?.onAdShowing(this)
    }

    override fun onAdEnd(baseAd: BaseAd) {
        // Ignore
    }

    /**
     * Fails the pending request only; once a load has succeeded, further errors arrive through
     * onAdFailedToPlay and go to the listener instead.
     */
    override fun onAdFailedToLoad(baseAd: BaseAd, adError: VungleError) {
        pendingCallback?.let {
            (it as ContentRequest).onError(mapVungleError(adError))
        }
        pendingCallback = null
    }

    override fun onAdFailedToPlay(baseAd: BaseAd, adError: VungleError) {
        listener?.onAdError(this, mapVungleError(adError))
    }

    override fun onAdLeftApplication(baseAd: BaseAd) {
        // Ignore
    }
}
