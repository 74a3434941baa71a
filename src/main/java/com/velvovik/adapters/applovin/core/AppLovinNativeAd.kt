/*
 * Adapts a loaded MAX native ad to the mediation core's native ad model. The constructor copies
 * text, images and media flags from the MaxNativeAd, and a NativeAdWrapper overrides several of
 * them with its wrapped mediation ad's values. Rendering swaps the caller's container for a
 * MaxNativeAdView bound to the caller's asset views, then asks the loader's native loader to
 * render the MaxAd; detaching reverses that swap. adInfo links to the MaxAd. destroy clears it and
 * hands it to the native loader, after which expiry checks report true and rendering reports
 * NOT_READY.
 */
package com.velvovik.adapters.applovin.core

import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.applovin.mediation.MaxAd
import com.applovin.mediation.nativeAds.MaxNativeAd
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder
import com.velvovik.adapters.applovin.wrapper.AppLovinNativeBridge
import com.velvovik.adapters.applovin.wrapper.NativeAdWrapper
import com.velvovik.internal.services.SdkServices
import com.velvovik.mediation.MediationNativeAd
import com.velvovik.mediation.api.AdEventListener2
import com.velvovik.sdk.nativead.NativeAdAssets
import com.velvovik.sdk.nativead.NativeAdView
import app.shim.DimensionUtils
import networks.AdNetworkNames
import errors.AdError2
import java.lang.ref.WeakReference

internal class AppLovinNativeAd(
    ad: MaxNativeAd,
    info: MaxAd,
    private val loader: NativeAdListener,
) : MediationNativeAd(5, "") {

    /**
     * Readable from outside, but cleared only here, in destroy.
     */
    var adInfo: MaxAd? = info
        private set

    init {
        headline = ad.title
        body = ad.body
        advertiser = ad.advertiser
        callToAction = ad.callToAction
        starRating = ad.starRating
        adLabel = "Ad"
        // A non-positive aspect ratio leaves the base class default in place.
        if (ad.mediaContentAspectRatio > 0f) {
            mediaContentAspectRatio = ad.mediaContentAspectRatio
        }
        mediaContentHeightRequired = 0

        // Media content counts as present when the ad has a media view or, below, a main image.
        hasVideoContent = ad.mediaView != null
        hasMediaContent = hasVideoContent

        ad.icon?.let {
            icon = it.drawable
            iconUri = it.uri
        }

        ad.mainImage?.let {
            mediaImage = it.drawable
            mediaImageUri = it.uri
            hasMediaContent = true
        }

        // Wrapper values win over those read above, but hasMediaContent is not recomputed from the
        // new hasVideoContent.
        if (ad is NativeAdWrapper) {
            val originalAd = ad.mediationAd
            hasVideoContent = originalAd.hasVideoContent
            mediaContentHeightRequired = originalAd.mediaContentHeightRequired
            reviewCount = originalAd.reviewCount
            adLabel = originalAd.adLabel
            price = originalAd.price
            store = originalAd.store
        }
    }

    override fun createAdChoicesContentView(context: Context): View? {
        val nativeAd = adInfo?.nativeAd ?: return null

        // The options view is detached from any earlier parent before it is wrapped, because a
        // view can have only one parent. The wrapper is a 15 dp square, so at density 2.0 it is 30
        // by 30 px.
        nativeAd.optionsView?.let { prevParent ->
            try {
                (prevParent.parent as? ViewGroup)?.removeView(prevParent)
            } catch (ignored: Throwable) {
            }

            return FrameLayout(context).apply {
                addView(prevParent)
                val size: Int = DimensionUtils.roundToInt(15f * context.resources.displayMetrics.density)
                layoutParams = FrameLayout.LayoutParams(size, size)
            }
        }
        return null
    }

    override fun createMediaContentView(context: Context): View? {
        // MAX's own media view is preferred; the base class is used only when there is none.
        adInfo?.nativeAd?.mediaView?.let {
            return it
        }
        return super.createMediaContentView(context)
    }

    override fun destroy() {
        super.destroy()
        // adInfo is set to null before the ad goes to the native loader, so a second destroy does
        // nothing.
        adInfo?.let {
            adInfo = null
            loader.nativeLoader.destroy(it)
        }
    }

    override fun isExpired(): Boolean {
        if (super.isExpired()) return true
        val originalAd = adInfo?.nativeAd

        // With no native ad, the ad counts as expired. In debug mode the log says whether adInfo
        // itself or only its native ad is missing.
        if (originalAd == null) {
            val adListener = listener
            if (adListener != null && SdkServices.debugMode) {
                val networkName = if (sourceId == 32) {
                    sourceName
                } else {
                    AdNetworkNames.getNetworkNameOrEmpty(sourceId)
                }
                val error = adInfo?.let {
                    "AL Native Ad not found"
                } ?: "AL Ad Info not found"
                Log.println(Log.DEBUG, "CAS.AI", "${getLogTag()} > $networkName: $error")
            }
            return true
        }
        if (originalAd.isExpired) {
            return true
        }
        if (originalAd is NativeAdWrapper) {
            if (originalAd.mediationAd.isExpired()) {
                val adListener = listener
                if (adListener != null && SdkServices.debugMode) {
                    val networkName = if (sourceId == 32) {
                        sourceName
                    } else {
                        AdNetworkNames.getNetworkNameOrEmpty(sourceId)
                    }
                    val error = "Content in Wrapper is Expired"
                    Log.println(Log.DEBUG, "CAS.AI", "${getLogTag()} > $networkName: $error")
                }
                return true
            }
        }
        return false
    }

    override fun onDetachFromView(view: ViewGroup, container: ViewGroup, assets: NativeAdAssets) {
        // Acts only when child 0 is the MaxNativeAdView that onRenderedInView added.
        val renderedAdView = view.getChildAt(0) as? MaxNativeAdView ?: return
        val nativeAd = adInfo?.nativeAd

        if (nativeAd is NativeAdWrapper) {
            try {
                nativeAd.mediationAd.onDetachFromView(renderedAdView, container, assets)
            } catch (ignored: Throwable) {
            }
        }

        // The container is taken out of the MaxNativeAdView and put back directly under view,
        // which undoes onRenderedInView.
        view.removeView(renderedAdView)
        (container.parent as? ViewGroup)?.removeView(container)
        view.addView(container)
    }

    override fun onRenderedInView(
        view: ViewGroup,
        container: ViewGroup,
        assets: NativeAdAssets,
        listener: AdEventListener2
    ) {
        val ad = adInfo
        val nativeAd = ad?.nativeAd ?: run {
            listener.onAdError(this, AdError2.NOT_READY)
            return
        }

        // The container moves from view into the MaxNativeAdView built on it, and that view then
        // takes its place in view.
        view.removeView(container)

        val adView = assets as NativeAdView
        val adViewBinder = MaxNativeAdViewBinder.Builder(container)
            .setTitleTextViewId(ensureViewId(adView.headlineView))
            .setBodyTextViewId(ensureViewId(adView.bodyView))
            .setCallToActionButtonId(ensureViewId(adView.callToActionView))
            .setAdvertiserTextViewId(ensureViewId(adView.advertiserView))
            .setIconImageViewId(ensureViewId(adView.iconView))
            .setMediaContentViewGroupId(ensureViewId(adView.mediaView))
            .setOptionsContentViewGroupId(ensureViewId(adView.adChoicesView?.getChildAt(0)))
            .build()

        val renderedAdView = MaxNativeAdView(adViewBinder, view.context)
        view.addView(renderedAdView)

        // A wrapper's bridge gets the caller's listener as a weak reference, and the wrapped ad
        // renders into the same view first.
        if (nativeAd is NativeAdWrapper) {
            val mediationAd = nativeAd.mediationAd
            (mediationAd.listener as? AppLovinNativeBridge)?.apply {
                listenerRef = WeakReference(listener)
            }
            mediationAd.onRenderedInView(renderedAdView, container, assets, listener)
        }

        // A render failure is thrown rather than reported through listener.onAdError.
        if (!loader.nativeLoader.render(renderedAdView, ad)) {
            throw Exception("Internal AppLovinSdk native ad render exception")
        }
    }

    companion object {
        /**
         * -1 tells the binder there is no view. A view whose id is -1 (0xffffffff as Int,
         * View.NO_ID) gets a generated id so the binder can find it.
         */
        private fun ensureViewId(view: View?): Int {
            if (view == null) return -1 // View.NO_ID
            if (view.id == 0xffffffff.toInt()) view.id = View.generateViewId()
            return view.id
        }
    }
}
