/*
 * Mediation native ad backed by a Google NativeAd, which is set from outside through nativeAd. It
 * supplies an AdChoices view and a media view, and on render wraps the publisher's container in a
 * Google NativeAdView and registers each asset view with it. onDetachFromView undoes that
 * wrapping, paid events record revenue and notify the listener, and destroy releases the NativeAd.
 */
package com.velvovik.adapters.google

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.velvovik.mediation.MediationNativeAd
import com.velvovik.sdk.nativead.NativeAdAssets
import com.velvovik.sdk.nativead.NativeAdView as NativeAdView2
import errors.AdError2
import app.shim.DimensionUtils
import com.velvovik.mediation.api.AdEventListener2
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.nativead.AdChoicesView
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView

internal class GoogleNativeAd : MediationNativeAd(), OnPaidEventListener {

    var nativeAd: NativeAd? = null

    override fun createAdChoicesContentView(context: Context): View {
        val choicesView = AdChoicesView(context)
        // 20 density-independent pixels, used for both width and height, for example 55 px at
        // density 2.75.
        val defaultSize = DimensionUtils.roundToInt(context.resources.displayMetrics.density * 20)
        choicesView.layoutParams = FrameLayout.LayoutParams(defaultSize, defaultSize)
        return choicesView
    }

    /**
     * Returns a MediaView bound to the ad's media content when there is any; otherwise the base
     * class decides.
     */
    override fun createMediaContentView(context: Context): View? {
        nativeAd?.mediaContent?.let {
            return MediaView(context).apply { mediaContent = it }
        }
        return super.createMediaContentView(context)
    }

    override fun destroy() {
        super.destroy()
        nativeAd?.destroy()
        nativeAd = null
    }

    /**
     * The ad counts as expired before nativeAd is set and after destroy clears it.
     */
    override fun isExpired() = super.isExpired() || nativeAd == null

    override fun onDetachFromView(view: ViewGroup, container: ViewGroup, assets: NativeAdAssets) {
        // Re-add original container to parent
        val wrapperView = view.getChildAt(0) as? NativeAdView ?: return
        // The container is removed from the wrapper before it is added back, because an Android
        // view can have only one parent.
        view.removeView(wrapperView)
        (container.parent as? ViewGroup)?.removeView(container)
        view.addView(container)
    }

    override fun onPaidEvent(value: AdValue) {
        applyRevenue(value)
        listener?.onRevenuePaid(this)
    }

    override fun onRenderedInView(
        view: ViewGroup,
        container: ViewGroup,
        assets: NativeAdAssets,
        listener: AdEventListener2
    ) {
        val ad: NativeAd? = nativeAd
        if (ad == null) {
            listener.onAdError(this, AdError2.NOT_READY)
            return
        }
        // The container has to leave view before nativeView can take it, since a view has one
        // parent. The wrapper then sits in view, where onDetachFromView looks for it.
        view.removeView(container)
        val nativeView = NativeAdView(view.context)
        nativeView.addView(container)
        view.addView(nativeView)
        // Throws ClassCastException unless assets is a NativeAdView.
        assets as NativeAdView2
        assets.headlineView?.let {
            nativeView.headlineView = it
        }
        assets.bodyView?.let {
            nativeView.bodyView = it
        }
        assets.callToActionView?.let {
            nativeView.callToActionView = it
        }
        assets.iconView?.let {
            nativeView.iconView = it
        }
        assets.advertiserView?.let {
            nativeView.advertiserView = it
        }
        assets.storeView?.let {
            nativeView.storeView = it
        }
        assets.priceView?.let {
            nativeView.priceView = it
        }
        assets.starRatingView?.let {
            nativeView.starRatingView = it
        }
        (assets.adChoicesView?.getChildAt(0) as? AdChoicesView)?.let {
            nativeView.adChoicesView = it
        }
        // A MediaView child is registered as the media view and gets the slot's scale type unless
        // that type is CENTER_INSIDE. A plain ImageView child is registered as the image view
        // instead.
        assets.mediaView?.let {
            val mediaView = it.getChildAt(0)
            if (mediaView != null) {
                if (mediaView is MediaView) {
                    nativeView.mediaView = mediaView
                    if (it.imageScaleType != ImageView.ScaleType.CENTER_INSIDE)
                        mediaView.setImageScaleType(it.imageScaleType)
                } else if (mediaView is ImageView) {
                    nativeView.imageView = mediaView
                }
            }
        }
        // The ad is bound last, after every available asset view has been registered.
        nativeView.setNativeAd(ad)
    }
}
