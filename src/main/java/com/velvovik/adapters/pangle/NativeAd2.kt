/*
 * Exposes a Pangle native ad through the mediation native-ad model. The constructor copies the
 * title, description, button text, icon URL and media flags from the SDK's ad data into the base
 * fields. The app then asks for the ad-choices logo and the media view. Once the assets are
 * rendered, onRenderedInView registers the views with the SDK, so clicks and showings come back as
 * listener events.
 */
package com.velvovik.adapters.pangle

import android.content.Context
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdData
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdInteractionListener
import com.velvovik.mediation.MediationNativeAd
import com.velvovik.mediation.api.AdEventListener2
import app.shim.DimensionUtils
import com.velvovik.sdk.nativead.NativeAdView as NativeAdAssetsView
import com.velvovik.sdk.nativead.NativeAdView as NativeAdView2

class NativeAd2(
    val nativeAd: PAGNativeAd,
    placementId: String
) : MediationNativeAd(24, placementId), PAGNativeAdInteractionListener {

    init {
        val data = nativeAd.nativeAdData
        headline = data.title
        body = data.description
        callToAction = data.buttonText
        // The icon stays null when the SDK gives no icon or the icon has no URL. Otherwise the URL
        // string is parsed as it is.
        iconUri = data.icon?.let { icon ->
            icon.imageUrl?.let { url ->
                Uri.parse(url)
            }
        }
        adLabel = null
        // Only the video media type counts as video, so an image ad leaves this false.
        // hasMediaContent below is still true whenever the SDK supplies a media view.
        hasVideoContent = data.mediaType == PAGNativeAdData.PAGNativeMediaType.PAGNativeMediaTypeVideo
        mediaContentHeightRequired = 0
        hasMediaContent = data.mediaView != null
    }

    override fun createAdChoicesContentView(context: Context): View? {
        val view = nativeAd.nativeAdData?.adLogoView
        return view?.apply {
            // The 25 by 15 size is scaled by screen density before rounding to pixels. For
            // example, at density 2.0 that is 50 by 30.
            val density = context.resources.displayMetrics.density
            val width = 25 * density
            val height = 15 * density
            layoutParams = FrameLayout.LayoutParams(DimensionUtils.roundToInt(width), DimensionUtils.roundToInt(height))
        }
    }

    override fun createMediaContentView(context: Context): View? {
        return nativeAd.nativeAdData?.mediaView
    }

    override fun onRenderedInView(
        parent: ViewGroup,
        render: ViewGroup,
        assets: NativeAdView2,
        listener: AdEventListener2
    ) {
        // The call-to-action list holds at most one view. It stays empty when the rendered assets
        // have no call-to-action view.
        val callToAction = ArrayList<View>()
        val assetsView = assets as NativeAdAssetsView
        assetsView.callToActionView?.let { view ->
            callToAction.add(view)
        }
        // The parent container is registered along with the clickable asset views, and this object
        // becomes the SDK's interaction listener.
        nativeAd.registerViewForInteraction(
            parent,
            assetsView.clickableViews,
            callToAction,
            null,
            this
        )
    }

    override fun onAdClicked() {
        listener?.onAdClicked(this)
    }

    override fun onAdDismissed() {
    }

    override fun onAdShowed() {
        listener?.onAdShowing(this)
    }
}
