package com.velvovik.sdk.nativead

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

/**
 * The views of the app's native ad layout that the ad's assets go in; null where the layout has
 * none.
 */
interface NativeAdAssets {
    val headlineView: TextView?
    val bodyView: TextView?
    val callToActionView: TextView?
    val advertiserView: TextView?
    val storeView: TextView?
    val priceView: TextView?
    val adLabelView: TextView?
    val reviewCountView: TextView?
    val starRatingView: View?
    val iconView: ImageView?
    val mediaView: NativeMediaView?
    val adChoicesView: ViewGroup?

    /** The asset views a tap on opens the ad. */
    val clickableViews: MutableList<View>
}

/** A native ad layout: a frame holding the app's views, whose asset views the app sets. */
open class NativeAdView(context: Context) : FrameLayout(context), NativeAdAssets {
    override var headlineView: TextView? = null
    override var bodyView: TextView? = null
    override var callToActionView: TextView? = null
    override var advertiserView: TextView? = null
    override var storeView: TextView? = null
    override var priceView: TextView? = null
    override var adLabelView: TextView? = null
    override var reviewCountView: TextView? = null
    override var starRatingView: View? = null
    override var iconView: ImageView? = null
    override var mediaView: NativeMediaView? = null
    override var adChoicesView: ViewGroup? = null

    override val clickableViews: MutableList<View>
        get() = listOfNotNull<View>(headlineView, bodyView, callToActionView, advertiserView, iconView).toMutableList()
}

/** The slot of a native ad layout where the ad's media (image or video) goes. */
class NativeMediaView(context: Context) : FrameLayout(context) {
    var imageScaleType: ImageView.ScaleType = ImageView.ScaleType.CENTER_CROP
}
