/*
 * Wraps a loaded Bigo rewarded video as an ad agent that can be shown. show reports EXPIRED
 * without showing when the SDK ad has expired. Otherwise it registers this object for the SDK's
 * reward interaction callbacks before showing, so clicks, closes, errors, impressions and rewards
 * reach the agent's listener.
 */
package com.velvovik.adapters.bigo

import com.velvovik.mediation.api.AdEventListener2 as AdEventListener
import com.velvovik.mediation.core.AdAgent
import com.velvovik.mediation.core.AdPresenter

import errors.AdError2 as MediationError

import sg.bigo.ads.api.AdError
import sg.bigo.ads.api.RewardAdInteractionListener
import sg.bigo.ads.api.RewardVideoAd

class BigoRewardedAd(val ad: RewardVideoAd, id: String)
    : AdAgent(19, id), RewardAdInteractionListener, AdPresenter {
    override fun show(listener: AdEventListener) {
        if (ad.isExpired) {
            listener.onAdError(this, MediationError.EXPIRED)
        } else {
            ad.setAdInteractionListener(this)
            ad.show(listener.findActivity(this))
        }
    }

    /**
     * Base teardown runs first, then the SDK ad is released.
     */
    override fun destroy() {
        super.destroy()
        ad.destroy()
    }

    /**
     * True when either the base agent's check or the SDK's own flag reports expiry.
     */
    override fun isExpired(): Boolean {
        return super.isExpired() || ad.isExpired
    }

    override fun onAdClicked() {
        listener?.onAdClicked(this)
    }

    override fun onAdClosed() {
        listener?.onAdClosed(this)
    }

    override fun onAdError(error: AdError) {
        listener?.onAdError(this, BigoUtils.toAdError(error))
    }

    override fun onAdImpression() {
        listener?.onAdShowing(this)
    }

    override fun onAdOpened() {
        // Open and impression both report onAdShowing.
        listener?.onAdShowing(this)
    }

    override fun onAdRewarded() {
        listener?.onAdRewarded(this)
    }
}
