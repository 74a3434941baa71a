/**
 * Stand-in for the Yandex Mobile Ads SDK, package nativeads: the native ad, its loader, and the
 * views it is bound to (see common/MobileAds.kt). Binding fills the bound text views and is the
 * impression.
 */
package com.yandex.mobile.ads.nativeads

import android.content.Context
import android.graphics.Bitmap
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData
import com.yandex.mobile.ads.common.YandexAds

enum class NativeAdType { CONTENT, APP_INSTALL, MEDIA }

class NativeAdImage(val bitmap: Bitmap)

class NativeAdMedia(val aspectRatio: Float)

class NativeAdAssets(
    val title: String?,
    val body: String?,
    val domain: String?,
    val sponsored: String?,
    val callToAction: String?,
    val price: String? = null,
    val warning: String? = null,
    val reviewCount: String? = null,
    val rating: Float? = null,
    val icon: NativeAdImage? = null,
    val image: NativeAdImage? = null,
    val media: NativeAdMedia? = null,
    val isFeedbackAvailable: Boolean = false
)

interface NativeAdEventListener {
    fun onAdClicked()

    fun onLeftApplication()

    fun onReturnedToApplication()

    fun onImpression(impressionData: ImpressionData?)
}

class NativeAdException(message: String) : Exception(message)

class NativeAdView(context: Context) : FrameLayout(context)

class MediaView(context: Context) : FrameLayout(context)

class NativeAdViewBinder private constructor(val builder: Builder) {
    class Builder(val nativeAdView: NativeAdView) {
        var titleView: TextView? = null
        var bodyView: TextView? = null
        var domainView: TextView? = null
        var callToActionView: TextView? = null
        var priceView: TextView? = null
        var sponsoredView: TextView? = null
        var reviewCountView: TextView? = null
        var warningView: TextView? = null
        var iconView: ImageView? = null
        var mediaView: MediaView? = null
        var feedbackView: ImageView? = null
        fun setTitleView(view: TextView?) = apply { titleView = view }
        fun setBodyView(view: TextView?) = apply { bodyView = view }
        fun setDomainView(view: TextView?) = apply { domainView = view }
        fun setCallToActionView(view: TextView?) = apply { callToActionView = view }
        fun setPriceView(view: TextView?) = apply { priceView = view }
        fun setSponsoredView(view: TextView?) = apply { sponsoredView = view }
        fun setReviewCountView(view: TextView?) = apply { reviewCountView = view }
        fun setWarningView(view: TextView?) = apply { warningView = view }
        fun setIconView(view: ImageView?) = apply { iconView = view }
        fun setMediaView(view: MediaView?) = apply { mediaView = view }
        fun setFeedbackView(view: ImageView?) = apply { feedbackView = view }
        fun build() = NativeAdViewBinder(this)
    }
}

class NativeAd internal constructor(val adAssets: NativeAdAssets, val adType: NativeAdType) {
    var nativeAdEventListener: NativeAdEventListener? = null

    @Throws(NativeAdException::class)
    fun bindNativeAd(binder: NativeAdViewBinder) {
        // Only five text views are filled here, and the icon, media, price, review count, warning
        // and feedback views set on the binder are ignored; the Yandex SDK fills those too.
        val views = binder.builder
        if (views.titleView == null && views.bodyView == null) throw NativeAdException("No asset views to bind")
        views.titleView?.text = adAssets.title
        views.bodyView?.text = adAssets.body
        views.domainView?.text = adAssets.domain
        views.callToActionView?.text = adAssets.callToAction
        views.sponsoredView?.text = adAssets.sponsored
        nativeAdEventListener?.onImpression(YandexAds.impression())
    }
}

interface NativeAdLoadListener {
    fun onAdLoaded(nativeAd: NativeAd)

    fun onAdFailedToLoad(error: AdRequestError)
}

class NativeAdRequestConfiguration private constructor(val adUnitId: String) {
    class Builder(private val adUnitId: String) {
        /**
         * All three options are ignored here; the Yandex SDK applies them to the request.
         */
        fun setShouldLoadImagesAutomatically(load: Boolean) = this
        fun setParameters(parameters: Map<*, *>) = this
        fun setBiddingData(data: String) = this
        fun build() = NativeAdRequestConfiguration(adUnitId)
    }
}

class NativeAdLoader(val context: Context) {
    private var listener: NativeAdLoadListener? = null

    fun setNativeAdLoadListener(listener: NativeAdLoadListener?) {
        this.listener = listener
    }

    fun loadAd(configuration: NativeAdRequestConfiguration) {
        YandexAds.main.post {
            val error = YandexAds.errorFor(configuration.adUnitId)
            // Every fill gets the same fixed assets and the CONTENT type here; in the Yandex SDK
            // both come from the served ad.
            if (error != null) listener?.onAdFailedToLoad(error)
            else listener?.onAdLoaded(
                NativeAd(NativeAdAssets("Yandex native ad", "Served by Yandex", "yandex.com", "Ad", "Open"), NativeAdType.CONTENT)
            )
        }
    }
}
