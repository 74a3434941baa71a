/*
 * Adapts a loaded Pangle banner to the mediation layer as a view factory. createView registers
 * this object for the banner's interaction callbacks and returns the SDK's banner view, sized by
 * the request. Clicks and showings go to the listener property, dismissal is ignored, and destroy
 * releases both the base state and the SDK banner.
 */
package com.velvovik.adapters.pangle

import android.view.View
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdInteractionListener
import com.velvovik.internal.content.banner.BannerContent
import com.velvovik.mediation.api.AdEventListener2
import com.velvovik.mediation.core.AdAgent
import com.velvovik.mediation.core.AdViewFactory
import com.velvovik.mediation.core.BannerAd2 as BannerAdRequest

class BannerAd2(
    val bannerAd: PAGBannerAd,
    placementId: String
) : AdAgent(24, placementId), AdViewFactory, PAGBannerAdInteractionListener {

    override fun createView(request: BannerAdRequest, listener: AdEventListener2): View {
        bannerAd.setAdInteractionListener(this)
        return bannerAd.bannerView.apply {
            layoutParams = (request as BannerContent).createSizedLayoutParams()
        }
    }

    override fun destroy() {
        super.destroy()
        bannerAd.destroy()
    }

    override fun onAdClicked() {
        listener?.onAdClicked(this)
    }

    override fun onAdDismissed() {
    }

    override fun onAdShowed() {
        listener?.onAdShowing(this)
    }
}
