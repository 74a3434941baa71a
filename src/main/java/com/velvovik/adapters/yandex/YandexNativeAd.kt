/*
 * Wraps a loaded Yandex native ad as a mediation native ad. Construction registers this object for
 * the ad's events and copies its assets into the base fields, deciding whether media content
 * exists and what its aspect ratio is. The two create methods use that to build the feedback icon
 * and media views. onRenderedInView wraps the rendered layout in a Yandex NativeAdView and binds
 * each asset view to it, and destroy detaches the event listener.
 */
package com.velvovik.adapters.yandex

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.velvovik.mediation.MediationNativeAd
import com.velvovik.mediation.api.AdEventListener2
import com.velvovik.sdk.nativead.NativeAdAssets
import com.velvovik.sdk.nativead.NativeAdView as NativeAdContentView
import com.yandex.mobile.ads.common.ImpressionData
import com.yandex.mobile.ads.nativeads.MediaView
import com.yandex.mobile.ads.nativeads.NativeAd
import com.yandex.mobile.ads.nativeads.NativeAdEventListener
import com.yandex.mobile.ads.nativeads.NativeAdException
import com.yandex.mobile.ads.nativeads.NativeAdType
import com.yandex.mobile.ads.nativeads.NativeAdView
import com.yandex.mobile.ads.nativeads.NativeAdViewBinder
import app.shim.DimensionUtils

class YandexNativeAd(
    @JvmField val nativeAd: NativeAd,
    context: Context
) : MediationNativeAd(),
    NativeAdEventListener {

    override fun createAdChoicesContentView(context: Context): View? {
        return if (nativeAd.adAssets.isFeedbackAvailable) {
            ImageView(context).apply {
                scaleType = ImageView.ScaleType.FIT_CENTER
                // Sizes are given in dp and scaled by density; at density 2.0 the view is 30 by 36
                // pixels.
                val density = context.resources.displayMetrics.density
                layoutParams = FrameLayout.LayoutParams(
                    DimensionUtils.roundToInt(15f * density),
                    DimensionUtils.roundToInt(18f * density)
                )
            }
        } else null
    }

    override fun createMediaContentView(context: Context): View? {
        // hasMediaContent is set during construction, so this reflects whether the ad had media or
        // a decoded image.
        return if (hasMediaContent) MediaView(context) else null
    }

    @Throws(NativeAdException::class)
    override fun onRenderedInView(
        view: ViewGroup,
        container: ViewGroup,
        assets: NativeAdAssets,
        listener: AdEventListener2
    ) {
        val context = view.context
        val nativeAdView = NativeAdView(context)
        // The container is moved under a new NativeAdView, which takes the container's old place
        // in view.
        view.removeView(container)
        nativeAdView.addView(container)
        view.addView(nativeAdView)
        val contentView = assets as NativeAdContentView
        // The media and feedback views are taken as the first child of their containers; as? turns
        // any other view type, or a missing child, into null.
        val binder = NativeAdViewBinder.Builder(nativeAdView)
            .setTitleView(contentView.headlineView)
            .setDomainView(contentView.advertiserView)
            .setCallToActionView(contentView.callToActionView)
            .setPriceView(contentView.priceView)
            .setSponsoredView(contentView.adLabelView)
            .setReviewCountView(contentView.reviewCountView)
            .setIconView(contentView.iconView)
            .setMediaView(contentView.mediaView?.getChildAt(0) as? MediaView)
            .setFeedbackView(contentView.adChoicesView?.getChildAt(0) as? ImageView)
        val body = contentView.bodyView
        if (body != null) {
            // Construction put the warning into body when one exists, so text equal to the warning
            // is bound as the warning view and any other text as the body.
            if (body.text == nativeAd.adAssets.warning) {
                binder.setWarningView(body)
            } else {
                binder.setBodyView(body)
            }
        }
        // Binding can throw NativeAdException, which the method declares; the wrapper is made
        // visible only after binding succeeds.
        nativeAd.bindNativeAd(binder.build())
        nativeAdView.visibility = View.VISIBLE
    }

    override fun destroy() {
        super.destroy()
        // Clearing the listener stops click and impression callbacks from reaching this object
        // after destruction.
        nativeAd.nativeAdEventListener = null
    }

    override fun onAdClicked() {
        listener?.onAdClicked(this)
    }

    override fun onImpression(impressionData: ImpressionData?) {
        YandexAdUtils.trackImpressionData(this, impressionData)
    }

    override fun onLeftApplication() {
        // Not Used
    }

    override fun onReturnedToApplication() {
        // Not Used
    }

    init {
        nativeAd.nativeAdEventListener = this
        with(nativeAd.adAssets) {
            headline = title
            advertiser = domain
            adLabel = sponsored
            this@YandexNativeAd.callToAction = this@with.callToAction
            this@YandexNativeAd.price = this@with.price
            this@YandexNativeAd.body = warning ?: this@with.body
            icon?.let {
                this@YandexNativeAd.icon = BitmapDrawable(context.resources, it.bitmap)
            }
            image?.let {
                this@YandexNativeAd.mediaImage = BitmapDrawable(context.resources, it.bitmap)
            }
            hasMediaContent = false
            mediaContentHeightRequired = 0
            // Media takes priority, supplying the aspect ratio and flagging video for the MEDIA
            // type; only without media does a decoded image count, so a 1200 by 600 image gives
            // ratio 2.0.
            media?.let {
                hasMediaContent = true
                hasVideoContent = nativeAd.adType == NativeAdType.MEDIA
                mediaContentAspectRatio = it.aspectRatio
            } ?: mediaImage?.let {
                hasMediaContent = true
                mediaContentAspectRatio =
                    it.intrinsicWidth.toFloat() / it.intrinsicHeight.toFloat()
            }
            starRating = rating?.toDouble()
            this@YandexNativeAd.reviewCount = this@with.reviewCount
        }
    }
}
