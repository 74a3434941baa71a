/*
 * Copies one Start.io NativeAdDetails into a MediationNativeAd at construction: its text, rating
 * and image assets. It then ties the SDK's click and impression tracking to the rendered view.
 * onRenderedInView registers the views with this as display listener, so clicks and impressions
 * reach the mediation listener. destroy unregisters them from the SDK.
 */
package com.velvovik.adapters.startio

import android.app.Application
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.view.ViewGroup
import com.velvovik.mediation.MediationNativeAd
import com.velvovik.mediation.api.AdEventListener2
import com.velvovik.sdk.nativead.NativeAdView as NativeAdAssets
import com.velvovik.sdk.nativead.NativeAdView as NativeAdView2
import com.startapp.sdk.ads.nativead.NativeAdDetails
import com.startapp.sdk.ads.nativead.NativeAdDisplayListener
import com.startapp.sdk.ads.nativead.NativeAdInterface

internal class StartIoNativeAd(
    val nativeDetails: NativeAdDetails,
    placementId: String,
    application: Application
) : MediationNativeAd(7, placementId), NativeAdDisplayListener {

    init {
        // Empty strings become null, so missing text counts as absent.
        headline = nativeDetails.title.takeIf { it.isNotEmpty() }
        body = nativeDetails.description.takeIf { it.isNotEmpty() }
        callToAction = nativeDetails.callToAction.takeIf { it.isNotEmpty() }

        // The rating is copied only for app ads, and other ads leave starRating untouched.
        if (nativeDetails.isApp)
            starRating = nativeDetails.rating.toDouble()
        hasVideoContent = false

        nativeDetails.secondaryImageUrl?.let {
            iconUri = Uri.parse(it)
        }
        nativeDetails.secondaryImageBitmap?.let {
            icon = BitmapDrawable(application.resources, it)
        }
        nativeDetails.imageUrl?.let {
            mediaImageUri = Uri.parse(it)
        }
        nativeDetails.imageBitmap?.let {
            mediaImage = BitmapDrawable(application.resources, it)
        }
        // The check uses only the icon URL. If secondaryImageUrl is null and imageUrl is set, the
        // main image moves to the icon slot and no media remains. This happens even when an icon
        // bitmap was present, since the bitmap is overwritten by mediaImage.
        hasMediaContent = iconUri != null
        if (!hasMediaContent) {
            // Without an icon the main image is shown as the icon instead
            iconUri = mediaImageUri
            icon = mediaImage
            mediaImageUri = null
            mediaImage = null
        }
    }

    override fun onRenderedInView(
        view: ViewGroup,
        container: ViewGroup,
        assets: NativeAdAssets,
        listener: AdEventListener2
    ) {
        // Both imports alias the same NativeAdView type, so this cast only narrows assets.
        assets as NativeAdView2
        val registeredViews = assets.clickableViews.toMutableList()
        // The media view's first child is registered too, so taps on the rendered image count as
        // clicks. This adds to a copy of the assets' clickable list.
        assets.mediaView?.getChildAt(0)?.let {
            registeredViews.add(it)
        }
        nativeDetails.registerViewForInteraction(view, registeredViews, this)
    }

    override fun destroy() {
        super.destroy()
        nativeDetails.unregisterView()
    }

    override fun adClicked(nativeAd: NativeAdInterface) {
        listener?.onAdClicked(this)
    }

    override fun adDisplayed(nativeAd: NativeAdInterface) {
        listener?.onAdShowing(this)
    }

    /**
     * Hidden and not-displayed events are ignored.
     */
    override fun adHidden(nativeAd: NativeAdInterface) {

    }

    override fun adNotDisplayed(nativeAd: NativeAdInterface) {

    }
}
