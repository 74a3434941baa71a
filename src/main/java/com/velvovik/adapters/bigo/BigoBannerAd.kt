/*
 * Wraps a loaded Bigo banner so the mediation layer can use it as an ad agent and build its view
 * from it. createView takes the SDK's view, sizes it from the banner request and then registers
 * this object as the SDK's interaction listener. Once that has happened, click, impression and
 * error callbacks reach the agent's listener.
 */
package com.velvovik.adapters.bigo

import android.view.View

import com.velvovik.internal.content.banner.BannerContent
import com.velvovik.mediation.api.AdEventListener2 as AdEventListener
import com.velvovik.mediation.core.AdAgent
import com.velvovik.mediation.core.BannerAd2 as BannerRequest
import com.velvovik.mediation.core.AdViewFactory

import sg.bigo.ads.api.AdError
import sg.bigo.ads.api.AdInteractionListener
import sg.bigo.ads.api.BannerAd

class BigoBannerAd(val ad: BannerAd, placementId: String) : AdAgent(19, placementId),
    AdInteractionListener, AdViewFactory {
    override fun onAdClicked() {
        // Read into a local once so the null check and the call use the same value.
        val listener = listener
        listener?.onAdClicked(this)
    }

    override fun onAdClosed() {
        // Unused callback method
    }

    override fun createView(request: BannerRequest, listener: AdEventListener): View {
        val view = ad.adView()!!.apply {
            layoutParams = (request as BannerContent).createSizedLayoutParams()
        }
        ad.setAdInteractionListener(this)
        return view
    }

    override fun onAdOpened() {
        // Unused callback method
    }

    override fun isExpired(): Boolean {
        // The ad counts as expired when either the base agent's check or the SDK's own flag says
        // so.
        return super.isExpired() || ad.isExpired
    }

    override fun onAdError(error: AdError) {
        val listener = listener
        listener?.onAdError(this, BigoUtils.toAdError(error))
    }

    override fun onAdImpression() {
        val listener = listener
        listener?.onAdShowing(this)
    }
}
