/*
 * Wraps a loaded Mintegral campaign as a native ad for the mediation layer. The constructor copies
 * the campaign's text, rating and image data into the ad assets, then works out whether the media
 * is video and what its aspect ratio is. Image load callbacks finish the load by calling
 * onNativeAdLoaded once the icon has arrived, plus the big image when its URL exists. Rendering
 * registers the view with the bid handler if there is one, otherwise with the plain handler.
 * Detaching unregisters the view, and destroy releases the media view, both handlers and the
 * campaign.
 */
package com.velvovik.adapters.mintegral

import errors.AdError2
import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.Log
import android.view.View
import android.view.ViewGroup
import com.velvovik.internal.content.ContentRequest
import com.velvovik.internal.content.ExtrasMap
import com.velvovik.internal.content.banner.BannerContent
import com.velvovik.internal.services.SdkServices
import com.velvovik.mediation.MediationNativeAd
import com.velvovik.mediation.api.AdEventListener2
import com.velvovik.mediation.core.NativeAdRequest
import com.velvovik.sdk.base.Scheduler
import com.velvovik.sdk.base.SchedulableTask
import com.velvovik.internal.threads.CancellableTask
import com.velvovik.sdk.nativead.NativeAdView as NativeAdAssets
import com.velvovik.sdk.nativead.NativeAdView as NativeAdView2
import com.mbridge.msdk.foundation.entity.CampaignEx
import com.mbridge.msdk.nativex.view.MBMediaView
import com.mbridge.msdk.out.Campaign
import com.mbridge.msdk.out.MBBidNativeHandler
import com.mbridge.msdk.out.MBNativeHandler
import com.mbridge.msdk.out.OnImageLoadListener
import com.mbridge.msdk.out.OnMBMediaViewListener
import com.mbridge.msdk.widget.MBAdChoice

internal class MintegralNativeAd(
    campaign: Campaign,
    loadingRequest: NativeAdRequest,
    nativeHandler: MBNativeHandler?,
    bidHandler: MBBidNativeHandler?
) : MediationNativeAd(23, (loadingRequest as ContentRequest).unitId), OnMBMediaViewListener, OnImageLoadListener {

    private var campaign: Campaign? = campaign
    private var loadCallback: NativeAdRequest? = loadingRequest
    private var nativeHandler: MBNativeHandler? = nativeHandler
    private var mediaView: MBMediaView? = null
    private var bidNativeHandler: MBBidNativeHandler? = bidHandler
    /**
     * Sound is turned off in the media view when this flag from the request is true.
     */
    private val muted = (loadingRequest as BannerContent).autoRefresh
    private val restoreDelayMs = (loadingRequest as ExtrasMap).getInt(500, "native_restore_ms")
    private var restoreTask: SchedulableTask? = null

    init {
        headline = campaign.appName
        body = campaign.appDesc
        callToAction = campaign.adCall
        starRating = campaign.rating
        reviewCount = campaign.numberRating.toString()
        adLabel = null
        // URLs that are null, blank or the literal text null are skipped and leave the URI unset.
        if (campaign.iconUrl.isValidText()) {
            iconUri = Uri.parse(campaign.iconUrl)
        }
        if (campaign.imageUrl.isValidText()) {
            mediaImageUri = Uri.parse(campaign.imageUrl)
        }
        icon = campaign.getIconDrawable()
        mediaImage = campaign.getBigDrawable()

        // This is only a first guess from the encoded video URL, and the CampaignEx parsing below
        // may overwrite it.
        hasVideoContent = campaign is CampaignEx && campaign.videoUrlEncode.isValidText()
        mediaContentAspectRatio = 16f / 9f
        mediaContentHeightRequired = 0

        // A resolution such as "1280x720" sets the ratio to 1280/720, about 1.78, and marks the ad
        // as video. Failing that, a parsable image size sets its own ratio and marks no video. If
        // both fail, the 16:9 default and the earlier guess stay.
        if (campaign is CampaignEx) {
            if (campaign.getVideoResolution().parseAspectRatio()) {
                hasVideoContent = true
            } else if (campaign.getImageSize().parseAspectRatio()) {
                hasVideoContent = false
            }
        }
    }

    /**
     * Expects "WIDTHxHEIGHT" and returns false for null, empty, fewer or more than two parts, or
     * non-numeric parts, leaving the ratio untouched in each of those cases.
     */
    private fun String?.parseAspectRatio(): Boolean {
        try {
            val dimensions = if (this.isNullOrEmpty()) return false
            else this.split('x')
            if (dimensions.size == 2) {
                mediaContentAspectRatio = dimensions[0].toFloat() / dimensions[1].toFloat()
                return true
            }
        } catch (e: Throwable) {
        }
        return false
    }

    override fun onVideoStart() {
        val listener = listener
        if (listener != null && SdkServices.debugMode) {
            Log.println(Log.DEBUG, "CAS.AI", logTag + ": On Video Start")
        }
        // The video has started, so the pending restore task is cancelled and dropped.
        restoreTask?.cancel()
        restoreTask = null
    }

    override fun onEnterFullscreen() {}
    override fun onExitFullscreen() {}
    override fun onStartRedirection(ad: Campaign?, url: String?) {}
    override fun onFinishRedirection(ad: Campaign?, url: String?) {}
    override fun onRedirectionFailed(ad: Campaign?, url: String?) {}

    override fun onVideoAdClicked(ad: Campaign?) {
        listener?.onAdClicked(this)
    }

    override fun createAdChoicesContentView(context: Context): View? {
        return campaign?.let {
            MBAdChoice(context).apply {
                setCampaign(it)
            }
        }
    }

    override fun createMediaContentView(context: Context): View? {
        // Created once and reused by later calls, and null when the campaign was destroyed before
        // any view existed.
        if (mediaView == null && campaign != null) {
            val view = MBMediaView(context)
            view.setVideoSoundOnOff(!muted)
            view.setOnMediaViewListener(this)
            view.setAllowVideoRefresh(false)
            view.setNativeAd(campaign)
            mediaView = view
        }
        return mediaView
    }

    override fun destroy() {
        super.destroy()
        mediaView?.destory()
        mediaView = null

        // Each handler has its listener detached before it is released.
        bidNativeHandler?.also {
            it.setAdListener(null)
            it.bidRelease()
            bidNativeHandler = null
        }
        nativeHandler?.also {
            it.setAdListener(null)
            it.release()
            nativeHandler = null
        }
        // With the campaign gone, isExpired reports true and a later render throws.
        campaign = null
    }

    override fun isExpired(): Boolean {
        return super.isExpired() || campaign == null
    }

    /**
     * Acts as the image load callback until the ad is reported loaded; after that loadCallback is
     * null and any further calls return at once.
     */
    override fun loadSuccess(drawable: Drawable?, type: Int) {
        val callback = loadCallback ?: return
        val campaign = campaign
        if (campaign == null) {
            (callback as ContentRequest).onError(AdError2(0, "Loaded ad is lost"))
            return
        }
        // A type 3 load refreshes the media image. A type 2 load refreshes the icon and, if the
        // big image URL is known but the image is still missing, starts one more load with this
        // object as listener and waits for it.
        when (type) {
            3 -> mediaImage = campaign.getBigDrawable()
            2 -> {
                icon = campaign.getIconDrawable()
                // Load missed big image
                if (mediaImageUri != null && mediaImage == null) {
                    campaign.loadImageUrlAsyncWithBlock(this)
                    return
                }
            }
        }
        (callback as BannerContent).onNativeAdLoaded(this)
        loadCallback = null
    }

    override fun loadError(message: String?) {
        // Type 100 matches no branch, so a failed image load still reports the ad as loaded with
        // whatever assets it already has.
        loadSuccess(null, 100)
    }

    override fun onRenderedInView(view: ViewGroup, templateContainer: ViewGroup, assets: NativeAdAssets, listener: AdEventListener2) {
        // Rendering after destroy throws because the campaign is gone.
        val ad = campaign ?: throw UnsupportedOperationException()

        // Scheduled while waiting for the video to start, cancelled in onVideoStart
        if (mediaView != null && hasVideoContent) {
            // When it runs, the task only clears its own field.
            restoreTask = Scheduler.schedule(restoreDelayMs, CancellableTask(null, Runnable {
                restoreTask = null
            }))
        }

        val clickableViews = (assets as NativeAdView2).clickableViews
        // also returns its receiver, so the plain handler is used only when there is no bid
        // handler.
        bidNativeHandler?.also {
            it.registerView(view, clickableViews, ad)
        } ?: nativeHandler?.also {
            it.registerView(view, clickableViews, ad)
        }
    }

    override fun onDetachFromView(view: ViewGroup, templateContainer: ViewGroup, assets: NativeAdAssets) {
        // A pending restore task is cancelled on detach as well as on video start.
        restoreTask?.cancel()
        restoreTask = null
        val ad = campaign ?: return
        // Unlike registration, every handler that is present gets unregistered.
        bidNativeHandler?.also {
            it.unregisterView(null, (assets as NativeAdView2).clickableViews, ad)
        }
        nativeHandler?.also {
            it.unregisterView(null, (assets as NativeAdView2).clickableViews, ad)
        }
    }

    companion object {
        private fun String?.isValidText() = this != null && this.isNotBlank() && this != "null"
    }
}
