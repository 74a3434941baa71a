package com.velvovik.sdk.nativead

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.velvovik.internal.content.nativead.NativeAdBinder
import com.velvovik.mediation.MediationNativeAd

/** The name the network adapters give the layout whose asset views they bind. */
typealias NativeAdAssets = NativeAdView

/**
 * The app's layout for a native ad: the app sets the views that show each asset, then
 * [setNativeAd]; the impression counts once the view is attached to a window.
 */
open class NativeAdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    var headlineView: TextView? = null
    var bodyView: TextView? = null
    var callToActionView: TextView? = null
    var advertiserView: TextView? = null
    var storeView: TextView? = null
    var priceView: TextView? = null
    var adLabelView: TextView? = null
    var reviewCountView: TextView? = null
    var iconView: ImageView? = null
    var adChoicesView: CASChoicesView? = null
    var mediaView: CASMediaView? = null
    var starRatingView: View? = null

    @JvmField
    val renderer = NativeAdBinder(context)

    /** The views a click on which is the ad's click (a fresh list, which a network may add to). */
    val clickableViews: MutableList<View>
        get() = listOfNotNull<View>(headlineView, bodyView, callToActionView, advertiserView, iconView, mediaView).toMutableList()

    fun setNativeAd(ad: MediationNativeAd) {
        renderer.bindAd(this, ad)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        renderer.trackAdView(this)
    }
}
