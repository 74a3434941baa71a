/*
 * Adapts a loaded Vungle NativeAd to the mediation native ad model and wires its views and events.
 * The constructor copies text, rating, icon and aspect ratio into the base fields, turning empty
 * strings into null. The media and AdChoices views are created lazily and cached, so repeated
 * calls return the same instances until destroy clears them. onRenderedInView registers the
 * rendered layout with the network once; later renders only re-apply click handling. Network
 * callbacks go to the mediation listener: an impression is reported as revenue paid, and both load
 * and play failures become an ad error.
 */
package com.velvovik.adapters.vungle

import android.content.Context
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.velvovik.mediation.MediationNativeAd
import com.velvovik.mediation.api.AdEventListener2
import com.velvovik.sdk.nativead.NativeAdAssets
import com.velvovik.sdk.nativead.NativeAdView as NativeAdView2
import com.vungle.ads.BaseAd
import com.vungle.ads.BaseAdListener
import com.vungle.ads.NativeAd
import com.vungle.ads.VungleError
import com.vungle.ads.internal.ui.view.MediaView
import helpers.mapVungleError
import app.shim.DimensionUtils

internal class VungleNativeAd2(
    private val nativeAd: NativeAd,
    placementId: String
) : MediationNativeAd(1, placementId), BaseAdListener {

    private var adChoicesView: FrameLayout? = null
    private var mediaContentView: MediaView? = null
    /**
     * Set after the first registerViewForInteraction call and never reset in this class, so
     * registration happens at most once per instance.
     */
    private var registeredForInteraction = false

    init {
        // An empty title becomes null, so the renderer sees a missing headline rather than a blank
        // one.
        headline = nativeAd.getAdTitle().ifEmpty { null }
        body = nativeAd.getAdBodyText().ifEmpty { null }
        // The call-to-action text is read only when the ad reports one; otherwise callToAction
        // keeps its inherited value.
        if (nativeAd.hasCallToAction()) {
            callToAction = nativeAd.getAdCallToActionText().ifEmpty { null }
        }
        starRating = nativeAd.getAdStarRating()
        advertiser = nativeAd.getAdSponsoredText().ifEmpty { null }
        iconUri = nativeAd.getAppIcon().ifEmpty { null }?.let { Uri.parse(it) }
        // A ratio of 0 is treated as unknown and leaves mediaContentAspectRatio at its inherited
        // value; for example 1.78 is stored, 0 is skipped.
        nativeAd.getMediaAspectRatio().takeIf { it != 0f }?.let {
            mediaContentAspectRatio = it
        }
        // Every ad is declared to have media content and no video, with a required media height of
        // 0.
        hasMediaContent = true
        hasVideoContent = false
        mediaContentHeightRequired = 0
    }

    /**
     * Returns the cached MediaView when there is one; otherwise builds it, applies a non-zero
     * aspect ratio and caches it.
     */
    override fun createMediaContentView(context: Context): MediaView {
        val mediaView = mediaContentView
        if (mediaView != null) return mediaView
        return MediaView(context).apply {
            nativeAd.getMediaAspectRatio().takeIf { it != 0f }?.let {
                mediaContentAspectRatio = it
            }
            mediaContentView = this
        }
    }

    /**
     * Cached the same way as the media view, so the AdChoices container keeps one identity across
     * renders.
     */
    override fun createAdChoicesContentView(context: Context): FrameLayout {
        val adChoicesView = adChoicesView
        if (adChoicesView != null) return adChoicesView
        return FrameLayout(context).apply {
            // The value passed to roundToInt is already multiplied by density. At density 2 this is
            // roundToInt(40f), used for both width and height.
            val size = DimensionUtils.roundToInt(context.resources.displayMetrics.density * 20f)
            layoutParams = ViewGroup.LayoutParams(size, size)
            this@VungleNativeAd2.adChoicesView = this
        }
    }

    /**
     * A click on a registered view triggers the network's call-to-action directly.
     */
    override fun onClick(v: View) {
        nativeAd.performCTA()
    }

    override fun onRenderedInView(
        view: ViewGroup,
        container: ViewGroup,
        assets: NativeAdAssets,
        listener: AdEventListener2
    ) {
        val nativeAdView = assets as NativeAdView2
        // Reuses a MediaView already placed as the first child of the layout's media container; if
        // there is none, the cached or a new view is used.
        val mediaView = (nativeAdView.mediaView?.getChildAt(0) as? MediaView)
            ?: createMediaContentView(view.context)

        val assetViewList = nativeAdView.clickableViews
        // The media view is added to the clickable views, so taps on media are handled like taps
        // on the other assets.
        assetViewList.add(mediaView)

        // On a re-render the views are already registered with the network, so only the click
        // handling is refreshed and registration is skipped.
        if (registeredForInteraction) {
            overrideClickHandling(assetViewList)
            return
        }

        // Like the media view, the AdChoices container is taken from the layout's AdChoices slot
        // when it is a FrameLayout, else created here.
        val adChoicesView = (
                nativeAdView.adChoicesView?.getChildAt(0) as? FrameLayout
                ) ?: createAdChoicesContentView(view.context)

        nativeAd.registerViewForInteraction(
            adChoicesView,
            mediaView,
            nativeAdView.iconView,
            assetViewList
        )
        registeredForInteraction = true
    }

    /**
     * Clears icon, media image and the cached views before unregistering, so a later render would
     * build fresh views.
     */
    override fun destroy() {
        super.destroy()
        icon = null
        mediaImage = null
        mediaContentView = null
        adChoicesView = null
        nativeAd.unregisterView()
    }

    override fun onAdLoaded(baseAd: BaseAd) {
        // Ignore
    }

    override fun onAdStart(baseAd: BaseAd) {
        // Ignore
    }

    /**
     * The impression itself is reported to the listener as revenue paid; this class sets no
     * revenue value.
     */
    override fun onAdImpression(baseAd: BaseAd) {
        listener?.onRevenuePaid(this)
    }

    override fun onAdClicked(baseAd: BaseAd) {
        listener?.onAdClicked(this)
    }

    override fun onAdEnd(baseAd: BaseAd) {
        // Ignore
    }

    override fun onAdFailedToLoad(baseAd: BaseAd, adError: VungleError) {
        // A load failure arriving on an already loaded ad takes the same path as a play failure.
        onAdFailedToPlay(baseAd, adError)
    }

    override fun onAdFailedToPlay(baseAd: BaseAd, adError: VungleError) {
        listener?.onAdError(this, mapVungleError(adError))
    }

    override fun onAdLeftApplication(baseAd: BaseAd) {
        // Ignore
    }
}
