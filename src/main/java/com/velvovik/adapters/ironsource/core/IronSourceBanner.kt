/*
 * Wraps an IronSource banner so the mediation layer can load it and later take its view. load maps
 * the request's size kind to a banner size and builds an AdapterBannerLayout that uses this object
 * as its listener. It then asks IronSource to fill that layout. onAdLoaded flows into onAdReady,
 * which reports the view to the pending request. createView hands out that same layout, so it must
 * follow a load, and destroy releases it; the pending request and the used flag come from the base
 * class.
 */
package com.velvovik.adapters.ironsource.core

import android.view.View
import android.widget.FrameLayout
import com.velvovik.adapters.ironsource.AdapterBannerLayout
import com.velvovik.internal.content.banner.BannerContent
import com.velvovik.internal.services.SdkServices
import com.velvovik.mediation.api.AdEventListener2
import com.velvovik.mediation.core.BannerAd2 as AdBannerContent
import com.velvovik.mediation.core.AdRequest2
import com.velvovik.mediation.core.AdViewFactory
import com.ironsource.mediationsdk.ISBannerSize
import com.ironsource.mediationsdk.ISContainerParams
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener

internal class IronSourceBanner(name: String) : IronSourceBaseAd(name), AdViewFactory, LevelPlayBannerListener {

    private var bannerView: AdapterBannerLayout? = null

    fun onVisibilityChanged(visible: Boolean) {
        used = visible
    }

    /**
     * True only while the last visibility change was visible and the layout is attached to a
     * parent.
     */
    fun isShown() = used && bannerView?.parent != null

    override fun load(request: AdRequest2) {
        pendingRequest = request
        val bnKind = (request as BannerContent).sizeType
        // Size kind 1 gives LARGE and 2 gives RECTANGLE; any other value, unknown ones included,
        // falls back to BANNER.
        val bnSize = when (bnKind) {
            1 -> ISBannerSize.LARGE
            2 -> ISBannerSize.RECTANGLE
            else -> ISBannerSize.BANNER
        }
        // Adaptive requests let the container take the request's own width and height, while fixed
        // requests pin it to the chosen banner size.
        bnSize.setContainerParams(
            if (request.adSize.isAdaptive()) {
                bnSize.setAdaptive(true)
                ISContainerParams(request.adSize.width, request.adSize.height)
            } else {
                bnSize.setAdaptive(false)
                ISContainerParams(bnSize.width, bnSize.height)
            }
        )
        val layoutParams = if (request.adSize.isAdaptive()) {
            request.createLayoutParams()
        } else {
            request.createSizedLayoutParams()
        }
        val banner = AdapterBannerLayout(SdkServices.contextService).apply {
            setBannerSize(bnSize)
            setLevelPlayBannerListener(this@IronSourceBanner)
        }
        banner.layoutParams = FrameLayout.LayoutParams(layoutParams.width, layoutParams.height)

        IronSource.loadBanner(banner)
        bannerView = banner
    }

    override fun onAdReady(ad: AdInfo?) {
        val request = pendingRequest ?: return
        super.onAdReady(ad)
        // A layout already attached to a parent is not reported again, so a refill of a banner on
        // screen does not re-answer the request.
        if (bannerView?.parent == null) {
            (request as BannerContent).onViewAdLoaded(this)
        }
    }

    override fun createView(context: AdBannerContent, listener: AdEventListener2): View {
        IronSource.addImpressionDataListener(this)
        // Throws if no load has run yet or if destroy has already cleared the layout.
        return bannerView!!
    }

    override fun destroy() {
        super.destroy()
        // Skips the destroy call when the layout reports itself already destroyed, but the
        // reference is dropped either way.
        bannerView?.also { banner ->
            if (!banner.isDestroyed) IronSource.destroyBanner(banner)
            bannerView = null
        }
    }

    override fun onAdLoaded(ad: AdInfo) = onAdReady(ad)
    override fun onAdLeftApplication(ad: AdInfo?) {}
    override fun onAdScreenPresented(ad: AdInfo?) {}
    override fun onAdScreenDismissed(ad: AdInfo?) {}
}
