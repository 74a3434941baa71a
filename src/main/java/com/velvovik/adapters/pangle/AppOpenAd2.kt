/*
 * Wraps a loaded Pangle app-open ad so the mediation layer can show it and hear its events. show
 * registers this object as the SDK's interaction listener, then shows the ad in the activity found
 * for it. Clicks, showings and dismissals are then relayed to the listener property.
 */
package com.velvovik.adapters.pangle

import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAd
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdInteractionListener
import com.velvovik.mediation.api.AdEventListener2
import com.velvovik.mediation.core.AdAgent
import com.velvovik.mediation.core.AdPresenter

class AppOpenAd2(
    val appOpenAd: PAGAppOpenAd,
    placementId: String
) : AdAgent(24, placementId), AdPresenter, PAGAppOpenAdInteractionListener {

    override fun show(listener: AdEventListener2) {
        // The listener is attached before show so the first callbacks are not lost.
        appOpenAd.setAdInteractionListener(this)
        appOpenAd.show(listener.findActivity(this))
    }

    override fun onAdClicked() {
        listener?.onAdClicked(this)
    }

    override fun onAdDismissed() {
        // Dismissal is reported as onAdClosed, and the event is dropped if no listener is set.
        listener?.onAdClosed(this)
    }

    override fun onAdShowed() {
        listener?.onAdShowing(this)
    }
}
