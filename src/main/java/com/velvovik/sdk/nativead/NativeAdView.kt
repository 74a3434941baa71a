package com.velvovik.sdk.nativead

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

/**
 * The app's layout of a native ad: the views that show each asset, which the network registers
 * when the ad is rendered. The media and "Ad choices" views are containers for the network's own
 * views.
 */
open class NativeAdView(context: Context) : FrameLayout(context) {
    var headlineView: View? = null
    var bodyView: View? = null
    var callToActionView: View? = null
    var advertiserView: View? = null
    var iconView: ImageView? = null
    var mediaView: FrameLayout? = null
    var adChoicesView: FrameLayout? = null

    /** The asset views that take clicks. */
    val clickableViews: List<View>
        get() = listOfNotNull(headlineView, bodyView, callToActionView, advertiserView, iconView, mediaView)
}
