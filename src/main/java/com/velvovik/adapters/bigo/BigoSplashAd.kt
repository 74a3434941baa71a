/*
 * Wraps a loaded Bigo splash ad as an ad agent that can be shown. show refuses an expired ad with
 * EXPIRED, and otherwise registers this object as the SDK's splash interaction listener before
 * showing in the listener's activity. Skipping is the only SDK event mapped to onAdClosed. The
 * finish and close callbacks are ignored, and impression and open both map to onAdShowing.
 */
package com.velvovik.adapters.bigo

import com.velvovik.mediation.api.AdEventListener2 as AdEventListener
import com.velvovik.mediation.core.AdAgent
import com.velvovik.mediation.core.AdPresenter

import errors.AdError2 as MediationError

import sg.bigo.ads.api.AdError
import sg.bigo.ads.api.SplashAd
import sg.bigo.ads.api.SplashAdInteractionListener

class BigoSplashAd(val ad: SplashAd, placementId: String) : AdAgent(
    19, placementId
), AdPresenter, SplashAdInteractionListener {
    override fun show(listener: AdEventListener) {
        if (ad.isExpired) {
            listener.onAdError(this, MediationError.EXPIRED)
        } else {
            ad.setAdInteractionListener(this)
            ad.show(listener.findActivity(this))
        }
    }

    override fun destroy() {
        super.destroy()
        ad.destroy()
    }

    /**
     * Either the base check or the SDK flag marks the ad as expired.
     */
    override fun isExpired(): Boolean {
        return super.isExpired() || ad.isExpired
    }

    override fun onAdError(error: AdError) {
        listener?.onAdError(this, BigoUtils.toAdError(error))
    }

    override fun onAdClicked() {
        listener?.onAdClicked(this)
    }

    override fun onAdImpression() {
        listener?.onAdShowing(this)
    }

    override fun onAdOpened() {
        listener?.onAdShowing(this)
    }

    override fun onAdFinished() {
        // Unused callback method
    }

    override fun onAdSkipped() {
        listener?.onAdClosed(this)
    }

    override fun onAdClosed() {
        // Unused callback method
    }
}
