/*
 * Adapts a Bigo NativeAd to the mediation native-ad type. It forwards Bigo's click, impression and
 * error callbacks to the mediation listener and supplies the ad-choices and media views. When
 * rendered, it tags the asset views and registers them with the native ad. nativeAd must be set
 * before rendering, and destroy releases it.
 */
package com.velvovik.adapters.bigo

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.velvovik.mediation.MediationNativeAd
import com.velvovik.mediation.api.AdEventListener2
import com.velvovik.sdk.nativead.NativeAdView as NativeAdAssets
import com.velvovik.sdk.nativead.NativeAdView as NativeAdView2
import sg.bigo.ads.api.AdError
import sg.bigo.ads.api.AdInteractionListener
import sg.bigo.ads.api.AdOptionsView
import sg.bigo.ads.api.MediaView
import sg.bigo.ads.api.NativeAd
import app.shim.DimensionUtils

internal class BigoNativeAd(
    format: Int,
    placementId: String
) : MediationNativeAd(format, placementId), AdInteractionListener {

    /**
     * Set from outside this class and nulled by destroy. While it is null, isExpired is true and
     * rendering throws.
     */
    @JvmField
    var nativeAd: NativeAd? = null

    override fun onAdClicked() {
        listener?.onAdClicked(this)
    }

    override fun onAdClosed() {}

    /**
     * An impression is reported as showing; Bigo's open and close events are ignored.
     */
    override fun onAdImpression() {
        listener?.onAdShowing(this)
    }

    override fun onAdOpened() {}

    override fun onAdError(error: AdError) {
        listener?.onAdError(this, BigoUtils.toAdError(error))
    }

    /**
     * A missing native ad counts as expired, the same as one that Bigo reports as expired.
     */
    override fun isExpired(): Boolean {
        return super.isExpired() || nativeAd?.isExpired() != false
    }

    override fun createAdChoicesContentView(context: Context): View {
        return AdOptionsView(context).apply {
            // A 20 dp square; at a density of 2.75 that is 55 px.
            val size = DimensionUtils.roundToInt(context.resources.displayMetrics.density * 20f)
            layoutParams = FrameLayout.LayoutParams(size, size)
        }
    }

    override fun createMediaContentView(context: Context): View {
        return MediaView(context)
    }

    override fun onRenderedInView(view: ViewGroup, container: ViewGroup, nativeView: NativeAdAssets, targetListener: AdEventListener2) {
        val native = nativeAd
        if (native == null) throw UnsupportedOperationException()
        // An expired ad is reported as hidden to the render listener instead of being registered.
        if (native.isExpired) {
            targetListener.onAdHidden(this)
            return
        }
        val assets = nativeView as NativeAdView2

        // Bigo identifies native asset views by their tag
        assets.headlineView?.setTag(2)
        assets.bodyView?.setTag(6)
        assets.callToActionView?.setTag(7)
        // The tag chosen depends on whether Bigo supplied warning text.
        assets.advertiserView?.setTag(
            if (native.getWarning().isEmpty()) 10 else 8
        )
        // The media and ad-choices views are read as the first child of their containers, the
        // views built by the create methods above. A child of another type is passed as null.
        native.registerViewForInteraction(
            view,
            assets.mediaView?.getChildAt(0) as? MediaView,
            assets.iconView,
            assets.adChoicesView?.getChildAt(0) as? AdOptionsView,
            assets.clickableViews
        )
    }

    /**
     * The base class is destroyed first, and then the Bigo ad is destroyed and dropped.
     */
    override fun destroy() {
        super.destroy()
        val native = nativeAd
        native?.destroy()
        nativeAd = null
    }
}
