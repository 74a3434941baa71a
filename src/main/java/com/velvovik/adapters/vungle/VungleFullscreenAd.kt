/*
 * Wraps a Vungle full-screen ad, an interstitial by default or any supplied BaseFullscreenAd, and
 * starts its load as soon as the agent is built. The constructor makes this object the ad's
 * listener. Load results therefore answer the stored request once, and later playback events go to
 * the listener set on the agent. destroy() detaches the listener from the SDK ad.
 */
package com.velvovik.adapters.vungle

import com.velvovik.internal.content.ContentRequest
import com.velvovik.internal.services.SdkServices
import com.velvovik.mediation.api.AdEventListener2
import com.velvovik.mediation.core.AdAgent
import com.velvovik.mediation.core.AdPresenter
import com.velvovik.mediation.core.AdRequest2
import com.velvovik.mediation.core.AdResult
import com.vungle.ads.BaseAd
import com.vungle.ads.BaseFullscreenAd
import com.vungle.ads.InterstitialAd
import com.vungle.ads.RewardedAd
import com.vungle.ads.RewardedAdListener
import com.vungle.ads.VungleError
import ads.AdsInitializer
import helpers.mapVungleError

internal class VungleFullscreenAd : AdAgent, RewardedAdListener,
    AdPresenter, AdResult {

    private val fullscreenAd: BaseFullscreenAd

    /**
     * Builds an interstitial for the request's unit id on the application context, then hands it
     * to the main constructor, which starts the load.
     */
    constructor(request: AdRequest2) : this(
        InterstitialAd(
            SdkServices.contextService.requireApplication(),
            (request as ContentRequest).unitId
        ),
        request
    )

    constructor(fullscreenAd: BaseFullscreenAd, request: AdRequest2) : super() {
        this.fullscreenAd = fullscreenAd
        this.adRequest = request
        // The listener is attached before fullscreenAd.load runs, so the load's callbacks reach
        // this object.
        fullscreenAd.adListener = this@VungleFullscreenAd
        if (fullscreenAd is RewardedAd) {
            // Only makes sure the AdsInitializer object is loaded
            AdsInitializer
        }
        // The request's payload is passed to the SDK load unchanged.
        fullscreenAd.load((request as ContentRequest).payload)
    }

    override fun destroy() {
        super.destroy()
        fullscreenAd.adListener = null
    }

    /** The load started in the constructor; the request it answers is kept. */
    override fun load(request: AdRequest2) {
        this.adRequest = request
    }

    override fun show(listener: AdEventListener2) {
        // The activity comes from the listener's context service.
        fullscreenAd.play(listener.getContextService().getActivity())
    }

    override fun onAdLoaded(baseAd: BaseAd) {
        // The creative id comes from the loaded SDK ad and is not generated locally.
        creativeId = baseAd.creativeId
        adRequest?.onAdLoaded(null, this)
        adRequest = null
    }

    override fun onAdFailedToLoad(baseAd: BaseAd, adError: VungleError) {
        (adRequest as ContentRequest?)?.onError(mapVungleError(adError))
        // Cleared so that only the first load result answers the request.
        adRequest = null
    }

    override fun onAdFailedToPlay(baseAd: BaseAd, adError: VungleError) {
        listener?.onAdError(this, mapVungleError(adError))
    }

    override fun onAdImpression(baseAd: BaseAd) {
        listener?.onAdShowing(this)
    }

    override fun onAdClicked(baseAd: BaseAd) {
        listener?.onAdClicked(this)
    }

    override fun onAdEnd(baseAd: BaseAd) {
        listener?.onAdClosed(this)
    }

    override fun onAdStart(baseAd: BaseAd) {
        // Playback start; the impression that follows reports the show.
    }

    override fun onAdRewarded(baseAd: BaseAd) {
        listener?.onAdRewarded(this)
    }

    override fun onAdLeftApplication(baseAd: BaseAd) {
    }
}
