package com.velvovik.adapters.bigo

import androidx.work.impl.coM8_2

import com.velvovik.mediation.api.AdEventListener
import com.velvovik.mediation.core.AdAgent
import com.velvovik.mediation.core.AdPresenter
import com.velvovik.adapters.exchange.rendering.sdk.MultiTypeHolder

import errors.MediationError

import sg.bigo.ads.api.AdError
import sg.bigo.ads.api.RewardAdInteractionListener
import sg.bigo.ads.api.RewardVideoAd

class BigoRewardedAd(val ad: RewardVideoAd, id: String)
    : AdAgent(19, id), RewardAdInteractionListener, AdPresenter {
    override fun show(listener: AdEventListener) {
        // An expired ad is reported as failed and never shown.
        if (ad.isExpired) {
            listener.onAdFailed(this, MediationError.EXPIRED)
        } else {
            // The listener is attached before show so that callbacks raised during the showing
            // reach this agent.
            ad.setAdInteractionListener(this)
            // The listener's contextService must be a MultiTypeHolder, or the cast throws.
            ad.show((listener.contextService as MultiTypeHolder).findActivity())
        }
    }

    override fun destroy() {
        super.destroy()
        ad.destroy()
    }

    override fun isExpired(): Boolean {
        // The ad counts as expired when either the base agent or the SDK ad reports it.
        return super.isExpired() || ad.isExpired
    }

    override fun onAdClicked() {
        listener?.onAdClicked(this)
    }

    override fun onAdClosed() {
        listener?.onAdClosed(this)
    }

    override fun onAdError(error: AdError) {
        listener?.onAdFailed(this, coM8_2.PrNlo(error))
    }

    override fun onAdImpression() {
        listener?.onAdImpression(this)
    }

    override fun onAdOpened() {
        listener?.onAdOpened(this)
    }

    override fun onAdRewarded() {
        // The reward is forwarded on its own, apart from close; with no listener set, it is
        // dropped.
        listener?.onAdRewarded(this)
    }
}
