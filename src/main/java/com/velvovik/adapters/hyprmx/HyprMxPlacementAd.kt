/*
 * Wraps a HyprMX placement as a full-screen mediation ad whose load starts in the constructor. The
 * init block chooses the payload or plain loadAd, and onAdLoaded answers the stored request once.
 * On success it also registers for expiry, so onAdExpired can mark the ad expired through
 * setAdExpired. show plays the ad only while the placement reports one available, and otherwise
 * reports NOT_READY. Show and reward callbacks go to the agent's listener, and destroy clears the
 * expiry listener again.
 */
package com.velvovik.adapters.hyprmx

import com.velvovik.internal.content.ContentRequest
import com.velvovik.mediation.api.AdEventListener2 as AdEventListener
import com.velvovik.mediation.core.AdAgent
import com.velvovik.mediation.core.AdPresenter
import com.velvovik.mediation.core.AdResult
import com.velvovik.mediation.core.AdRequest2
import com.velvovik.mediation.core.AdRequest2 as InterstitialAd
import com.hyprmx.android.sdk.core.HyprMXErrors
import com.hyprmx.android.sdk.placement.HyprMXLoadAdListener
import com.hyprmx.android.sdk.placement.HyprMXPlacementExpiryListener
import com.hyprmx.android.sdk.placement.HyprMXRewardedShowListener
import com.hyprmx.android.sdk.placement.HyprMXShowListener
import com.hyprmx.android.sdk.placement.Placement
import errors.AdError2 as AdError

class HyprMxPlacementAd(
    private val placement: Placement,
    request: InterstitialAd
) : AdAgent(), AdPresenter, AdResult,
    HyprMXLoadAdListener, HyprMXShowListener, HyprMXRewardedShowListener,
    HyprMXPlacementExpiryListener {

    /**
     * Holds the constructor's request until onAdLoaded answers it; clearing it there makes
     * repeated load callbacks no-ops.
     */
    private var pendingRequest: InterstitialAd? = request

    init {
        (request as ContentRequest).payload?.let {
            placement.loadAd(it, this)
        } ?: run {
            placement.loadAd(this)
        }
    }

    /** The load started in init; its callback answers the request. */
    override fun load(request: AdRequest2) {}

    override fun show(listener: AdEventListener) {
        // Availability is checked when show is called, not when the ad loaded.
        if (placement.isAdAvailable) {
            placement.showAd(this)
        } else {
            // This error goes to the listener passed to show, not to the stored listener field.
            listener.onAdError(this, AdError.NOT_READY)
        }
    }

    override fun destroy() {
        super.destroy()
        // Clears the expiry listener that onAdLoaded set on success.
        placement.setPlacementExpiryListener(null)
    }

    // HyprMXLoadAdListener
    override fun onAdLoaded(success: Boolean) {
        val pending = pendingRequest ?: return
        pendingRequest = null
        if (success) {
            // Expiry tracking is set up before the request is told of success, so it is already in
            // place when the ad is handed on.
            placement.setPlacementExpiryListener(this)
            pending.onAdLoaded(null, this)
        } else {
            (pending as ContentRequest).onError(AdError.INTERNAL_ERROR)
        }
    }

    // HyprMXPlacementExpiryListener
    override fun onAdExpired(placement: Placement) {
        // Marks the agent expired through its base class.
        setAdExpired()
    }

    // HyprMXShowListener
    override fun onAdStarted(placement: Placement) {
        // Both the start and the impression callbacks map to onAdShowing.
        listener?.onAdShowing(this)
    }

    override fun onAdImpression(placement: Placement) {
        listener?.onAdShowing(this)
    }

    override fun onAdClosed(placement: Placement, wasFullyWatched: Boolean) {
        // wasFullyWatched is not passed on; rewards reach the listener only through onAdRewarded.
        listener?.onAdClosed(this)
    }

    override fun onAdDisplayError(placement: Placement, hyprMXError: HyprMXErrors) {
        // The SDK error's string form becomes the message, with code 0.
        listener?.onAdError(this, AdError(0, hyprMXError.toString()))
    }

    // HyprMXRewardedShowListener
    override fun onAdRewarded(placement: Placement, rewardName: String, quantity: Int) {
        // The reward name and quantity are dropped, and the listener receives only this agent.
        listener?.onAdRewarded(this)
    }
}
