package com.velvovik.adapters.bigo

import androidx.work.impl.coM8_2

import com.velvovik.mediation.api.AdEventListener
import com.velvovik.mediation.core.AdAgent
import com.velvovik.mediation.core.AdPresenter
import com.velvovik.adapters.exchange.rendering.sdk.MultiTypeHolder

import errors.MediationError

import sg.bigo.ads.api.AdError
import sg.bigo.ads.api.SplashAd
import sg.bigo.ads.api.SplashAdInteractionListener

class BigoSplashAd(val ad: SplashAd, placementId: String) : AdAgent(
    19, placementId
), AdPresenter, SplashAdInteractionListener {
    override fun show(listener: AdEventListener) {
        // An expired ad is reported as failed and never shown.
        if (ad.isExpired) {
            listener.onAdFailed(this, MediationError.EXPIRED)
        } else {
            ad.setAdInteractionListener(this)
            // The listener's contextService must be a MultiTypeHolder, or the cast throws.
            ad.show((listener.contextService as MultiTypeHolder).findActivity())
        }
    }

    override fun destroy() {
        // Base teardown runs before the SDK ad is destroyed.
        super.destroy()
        ad.destroy()
    }

    override fun isExpired(): Boolean {
        // The ad counts as expired when either the base agent or the SDK ad reports it.
        return super.isExpired() || ad.isExpired
    }

    override fun onAdError(error: AdError) {
        listener?.onAdFailed(this, coM8_2.PrNlo(error))
    }

    override fun onAdClicked() {
        listener?.onAdClicked(this)
    }

    override fun onAdImpression() {
        listener?.onAdImpression(this)
    }

    override fun onAdOpened() {
        listener?.onAdOpened(this)
    }

    override fun onAdFinished() {
        // Unused callback method
    }

    /**
     * Only a skip is reported as a close, because the finished and closed callbacks are not
     * forwarded.
     */
    override fun onAdSkipped() {
        listener?.onAdClosed(this)
    }

    override fun onAdClosed() {
        // Unused callback method
    }
}
