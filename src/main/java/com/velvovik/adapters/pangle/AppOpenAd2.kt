package com.velvovik.adapters.pangle

import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAd
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdInteractionListener
import com.velvovik.adapters.exchange.rendering.sdk.MultiTypeHolder
import com.velvovik.mediation.api.AdEventListener2
import com.velvovik.mediation.core.AdAgent
import com.velvovik.mediation.core.AdPresenter

/**
 * Relays Pangle app open callbacks to the mediation listener as shown, clicked and dismissed
 * events.
 */
class AppOpenAd2(
    val appOpenAd: PAGAppOpenAd,
    placementId: String
) : AdAgent(24, placementId), AdPresenter, PAGAppOpenAdInteractionListener {

    override fun showAd(listener: AdEventListener2) {
        // The listener is attached before show so the first callbacks are not lost. The context
        // service must be a MultiTypeHolder to supply the Activity.
        appOpenAd.setAdInteractionListener(this)
        appOpenAd.show((listener.contextService as MultiTypeHolder).findActivity())
    }

    override fun onAdClicked() {
        listener?.onClicked(this)
    }

    override fun onAdDismissed() {
        listener?.onDismissed(this)
    }

    override fun onAdShowed() {
        listener?.onShown(this)
    }
}
