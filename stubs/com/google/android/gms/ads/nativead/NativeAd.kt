/**
 * Stand-in for the Google Mobile Ads SDK, package nativead: the native ad, its options, and the
 * views it is shown in. A native ad is bound when the app's NativeAdView gets it; that is its
 * impression.
 */
package com.google.android.gms.ads.nativead

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.ResponseInfo
import com.google.android.gms.ads.VideoOptions

class NativeAd internal constructor(adUnitId: String) {
    val headline: String? = "Google native ad"
    val body: String? = "Served by Google"
    val callToAction: String? = "Open"
    val starRating: Double? = null
    val advertiser: String? = "Google"
    val store: String? = null
    val price: String? = null
    val icon: Image? = null
    val images: List<Image> = emptyList()
    val mediaContent: MediaContent? = null
    val responseInfo: ResponseInfo? = ResponseInfo("google-native-${adUnitId.hashCode()}")
    internal var paidListener: OnPaidEventListener? = null

    fun setOnPaidEventListener(listener: OnPaidEventListener?) {
        paidListener = listener
    }

    /**
     * Does nothing here; the SDK's destroy releases the ad's resources.
     */
    fun destroy() {}

    abstract class Image {
        abstract val drawable: Drawable?
        abstract val uri: Uri?
    }

    fun interface OnNativeAdLoadedListener {
        fun onNativeAdLoaded(ad: NativeAd)
    }
}

class MediaContent(val aspectRatio: Float, private val video: Boolean, val mainImage: Drawable?) {
    fun hasVideoContent() = video
}

class NativeAdOptions private constructor() {
    class Builder {
        /**
         * These setters ignore their arguments, unlike the SDK's builder, which keeps them for the
         * request.
         */
        fun setAdChoicesPlacement(placement: Int) = this
        fun setRequestMultipleImages(multiple: Boolean) = this
        fun setVideoOptions(options: VideoOptions) = this
        fun build() = NativeAdOptions()
    }
}

class AdChoicesView(context: Context) : FrameLayout(context)

class MediaView(context: Context) : FrameLayout(context) {
    var mediaContent: MediaContent? = null
    var imageScaleType: ImageView.ScaleType? = null
        private set

    fun setImageScaleType(type: ImageView.ScaleType) {
        imageScaleType = type
    }
}

/** The app's native ad layout; setting the ad fills the asset views and pays the impression. */
class NativeAdView(context: Context) : FrameLayout(context) {
    var headlineView: View? = null
    var bodyView: View? = null
    var callToActionView: View? = null
    var iconView: View? = null
    var advertiserView: View? = null
    var storeView: View? = null
    var priceView: View? = null
    var starRatingView: View? = null
    var adChoicesView: AdChoicesView? = null
    var mediaView: MediaView? = null
    var imageView: View? = null

    /**
     * Fills the TextView asset views from the ad and pays at once; the SDK's NativeAdView leaves
     * those texts to the app.
     */
    fun setNativeAd(ad: NativeAd) {
        (headlineView as? TextView)?.text = ad.headline
        (bodyView as? TextView)?.text = ad.body
        (callToActionView as? TextView)?.text = ad.callToAction
        (advertiserView as? TextView)?.text = ad.advertiser
        ad.paidListener?.onPaidEvent(com.google.android.gms.ads.GoogleAds.paid())
    }
}
