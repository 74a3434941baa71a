/*
 * Binds a mediation native ad's assets into a NativeAdView and reports when the ad is shown.
 * bindAd detaches any previous ad and clears old click listeners. It puts the shared root frame
 * inside the ad view and fills the text, icon, choices, media and rating views. It then clears
 * isTracked and calls trackAdView at once if the view is already attached to a window. trackAdView
 * is guarded by isTracked: it hands the view to the ad through onRenderedInView, makes sure root
 * sits inside the ad view, and raises onAdShowing on the ad's listener.
 */
package com.velvovik.internal.content.nativead

import networks.AdNetworkNames
import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RatingBar
import com.velvovik.internal.content.ErrorResult
import com.velvovik.internal.services.SdkServices
import com.velvovik.mediation.AdController
import com.velvovik.mediation.MediationNativeAd
import com.velvovik.sdk.base.Scheduler
import com.velvovik.sdk.nativead.CASChoicesView
import com.velvovik.sdk.nativead.NativeAdView
import com.velvovik.sdk.nativead.StarRatingView
import com.fendeno.sealdownloader.R
import remoteconfig.LogUtils
import errors.AdError2 as AdError
import adtypes.AdRenderConfig
import android.widget.ImageView
import android.widget.TextView
import com.velvovik.sdk.nativead.CASMediaView

class NativeAdBinder(context: Context) : AdController {

    /**
     * Shared frame that bindAd places inside the ad view and that holds a created choices view; it
     * is passed to the ad on render and on detach.
     */
    val root = FrameLayout(context)
    var ad: MediationNativeAd? = null
    /**
     * Read only by createLayoutParams, to turn WRAP_CONTENT sides into pixel sizes.
     */
    var adLayout: AdRenderConfig? = null

    // Stays true until an ad is bound, and again once that ad has been tracked
    var isTracked = true

    override fun getLogTag(): String = "Native Ad View"

    fun trackAdView(adView: NativeAdView) {
        // The flag is set before any early return, so a lost listener, an expired ad or a render
        // failure also count as tracked, and nothing is retried until the next bindAd clears the
        // flag.
        if (isTracked) return
        isTracked = true
        val ad = ad ?: return
        val listener = ad.listener
        // Without a listener nothing can be reported, so only a warning naming the source network
        // is logged.
        if (listener == null) {
            // Source 32 reports its own name
            val networkName = if (ad.sourceId == 32) {
                ad.sourceName
            } else {
                AdNetworkNames.getNetworkName(ad.sourceId)
            }
            Log.println(
                Log.WARN, "CAS.AI",
                "$logTag > $networkName: " +
                        "Track Native Ad View skipped with mediation ad listener lost"
            )
            return
        }

        // An expired ad is reported as hidden instead of being rendered.
        if (ad.isExpired()) {
            listener.onAdHidden(ad)
            return
        }
        try {
            ad.onRenderedInView(adView, root, adView, listener)
        } catch (e: UnsupportedOperationException) {
            listener.onAdFailedToLoad(ad, AdError(0, "The ad may have already been destroyed"))
            return
        } catch (e: Throwable) {
            listener.onAdFailedToLoad(ad, ErrorResult(e.message ?: "The Native ad render failed", e))
            return
        }

        // After rendering, root must sit under the ad view. With no parent, it goes into the ad
        // view's first child if that is a ViewGroup, else into the ad view itself. When another
        // container holds it, that container's background is made transparent.
        val currentContainer = root.parent as? ViewGroup
        if (currentContainer == null) {
            val contentView = adView.getChildAt(0)
            if (contentView is ViewGroup) {
                contentView.addView(root)
            } else {
                adView.addView(root)
            }
        } else if (currentContainer != adView) {
            currentContainer.setBackgroundColor(Color.TRANSPARENT)
        }
        listener.onAdShowing(ad)
    }

    /**
     * A previous ad is detached before the new one is stored; a failing detach is only logged and
     * binding goes on.
     */
    fun bindAd(adView: NativeAdView, ad: MediationNativeAd) {
        this.ad?.let {
            try {
                this.ad = null
                it.onDetachFromView(adView, root, adView)
            } catch (e: Throwable) {
                LogUtils.log(
                    "Native Ad View: Detach from view error",
                    LogUtils.formatError(": ", e), Log.ERROR, "CAS.AI"
                )
            }
        }
        this.ad = ad

        // Listeners left from an earlier ad are removed from the ad view and from each of its
        // clickable views.
        if (adView.hasOnClickListeners()) {
            adView.setOnClickListener(null)
        }
        for (view in adView.clickableViews) {
            if (view.hasOnClickListeners()) {
                view.setOnClickListener(null)
            }
        }

        // root is moved only when it isn't already a direct child of the ad view; moving it first
        // removes every other child of the ad view.
        if (root.parent != adView) {
            adView.removeAllViewsInLayout()
            adView.requestLayout()
            removeFromParent(root)
            adView.addView(root)
        }

        // Each text view is shown only for a non-empty value, and setTextOrHide also drops its
        // click listener.
        adView.headlineView?.let { setTextOrHide(it, ad.headline) }
        adView.bodyView?.let { setTextOrHide(it, ad.body) }
        adView.callToActionView?.let { setTextOrHide(it, ad.callToAction) }
        adView.advertiserView?.let { setTextOrHide(it, ad.advertiser) }
        adView.storeView?.let { setTextOrHide(it, ad.store) }
        adView.priceView?.let { setTextOrHide(it, ad.price) }
        adView.adLabelView?.let { setTextOrHide(it, ad.adLabel) }
        adView.reviewCountView?.let { setTextOrHide(it, ad.reviewCount) }

        // Any pending image load for the icon is cancelled before reuse. A ready drawable wins;
        // otherwise a non-empty iconUri starts a load into the view; with neither, the icon is
        // hidden.
        adView.iconView?.let {
            if (it.contentDescription == null) it.contentDescription = "Ads icon"
            try {
                if (Scheduler.isActive()) {
                    SdkServices.imageLoader.cancelRequest(it)
                }
            } catch (e: Throwable) {
                LogUtils.logError(": ", e, Log.ERROR, "Service: Failed to cancel load image")
            }
            val icon = ad.icon
            it.setImageDrawable(icon)
            if (icon != null) {
                it.visibility = View.VISIBLE
            } else {
                val iconUri = ad.iconUri
                if (iconUri == null || iconUri == Uri.EMPTY) {
                    it.visibility = View.GONE
                } else {
                    it.visibility = View.VISIBLE
                    SdkServices.imageLoader.load(iconUri, it)
                }
            }
        }

        var adChoicesView = adView.adChoicesView
        val ctx = adView.context
        // With no choices view supplied, a CASChoicesView is created, stored on the ad view and
        // added to root, so later binds reuse it.
        if (adChoicesView == null) {
            adChoicesView = CASChoicesView(ctx)
            adView.adChoicesView = adChoicesView
            root.addView(adChoicesView)
        }
        adChoicesView.gravity = Gravity.TOP or Gravity.RIGHT
        try {
            adChoicesView.removeAllViews()
            val adChoicesContent = ad.createAdChoicesContentView(adChoicesView.context)
            // If the ad gives no choices content, the container stays empty and its visibility is
            // left as it was.
            if (adChoicesContent != null) {
                removeFromParent(adChoicesContent)
                adChoicesView.addView(adChoicesContent)
                adChoicesView.visibility = View.VISIBLE
            }
        } catch (e: Throwable) {
            LogUtils.logError(": ", e, Log.ERROR, "Service: Create Ad Choices Content View")
        }

        // A media binding failure is logged and does not stop the rest of the binding.
        adView.mediaView?.let {
            try {
                bindMediaView(it, ad, adView)
            } catch (e: Throwable) {
                LogUtils.logError(": ", e, Log.ERROR, "Service: Create Ad Media View")
            }
        }

        // starRating is a local copy, so hiding the rating for this layout leaves the ad
        // unchanged. Example: minMediaHeight 200, minMediaWidth 300, an advertiser set and a
        // visible media view give a hidden rating view.
        var starRating = ad.starRating
        adView.renderer.adLayout?.let {
            val mediaViewHeight = it.minMediaHeight
            // Compact layouts that show advertiser or store next to a visible media view drop the rating
            val hideStarRating = starRating != null &&
                    mediaViewHeight < 250 && it.minMediaWidth < 450 &&
                    (ad.advertiser != null || ad.store != null) &&
                    adView.mediaView?.visibility == View.VISIBLE
            if (hideStarRating) starRating = null

            // With minMediaHeight below 50, the body divider follows the body text: it is gone
            // when body is null or empty.
            if (mediaViewHeight < 50) {
                adView.findViewById<View>(R.id.cas_native_body_divider)?.visibility =
                    if (ad.body.isNullOrEmpty()) View.GONE else View.VISIBLE
            }
        }
        adView.starRatingView?.let {
            if (starRating == null) {
                it.visibility = View.GONE
            } else {
                it.visibility = View.VISIBLE
                // StarRatingView takes the value as it is; a RatingBar gets it through toFloat.
                if (it is StarRatingView) {
                    it.rating = starRating!!
                } else if (it is RatingBar) {
                    it.rating = starRating!!.toFloat()
                }
            }
        }

        // Tracking is armed for the new ad; if the view is not yet attached to a window,
        // trackAdView is not called here.
        isTracked = false
        if (adView.isAttachedToWindow) {
            trackAdView(adView)
        }
    }

    /**
     * Null params give MATCH_PARENT (-1) on both sides. Otherwise a side stays MATCH_PARENT unless
     * it was WRAP_CONTENT, in which case adLayout's pixel size is used. Without adLayout, the
     * width becomes WRAP_CONTENT and the height keeps params.height, which is WRAP_CONTENT in that
     * branch.
     */
    fun createLayoutParams(params: ViewGroup.LayoutParams?): FrameLayout.LayoutParams {
        if (params == null) return FrameLayout.LayoutParams(-1, -1)
        var width = -1
        if (params.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            width = adLayout?.widthPx(root.context) ?: ViewGroup.LayoutParams.WRAP_CONTENT
        }
        var height = -1
        if (params.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            height = adLayout?.heightPx(root.context) ?: params.height
        }
        return FrameLayout.LayoutParams(width, height)
    }

    companion object {
        /**
         * Sets the text and shows the view only for non-null, non-empty text; an empty string
         * gives GONE.
         */
        @JvmStatic
        fun setTextOrHide(view: TextView, text: String?) {
            if (view.hasOnClickListeners()) {
                view.setOnClickListener(null)
            }
            view.text = text
            view.visibility = if (!text.isNullOrEmpty()) View.VISIBLE else View.GONE
        }
        /**
         * Detaches a view from its ViewGroup parent so it can be added elsewhere; a failure is
         * logged, not thrown.
         */
        @JvmStatic
        fun removeFromParent(child: View) {
            try {
                (child.parent as? ViewGroup)?.removeView(child)
            } catch (e: Throwable) {
                LogUtils.logError(": ", e, Log.ERROR, "Service: Remove View from parent failed")
            }
        }
        /**
         * Fills the media container from the ad. When the renderer has an adLayout, the container
         * is hidden if that layout's height is below the ad's required media content height.
         * Heights over 300 set the container width to MATCH_PARENT for CENTER_CROP images and to
         * WRAP_CONTENT otherwise.
         */
        @JvmStatic
        fun bindMediaView(
            containerView: CASMediaView,
            nativeAd: MediationNativeAd,
            adView: NativeAdView?
        ) {
            containerView.removeAllViews()

            if (adView != null) {
                val renderer = adView.renderer
                val mediaAdView = renderer.adLayout
                if (mediaAdView != null) {
                    if (mediaAdView.height < nativeAd.mediaContentHeightRequired) {
                        containerView.visibility = View.GONE
                        return
                    }

                    if (mediaAdView.height > 300) {
                        val stretchWidth =
                            containerView.imageScaleType == ImageView.ScaleType.CENTER_CROP

                        containerView.layoutParams?.apply {
                            width =
                                if (stretchWidth) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT

                            containerView.setLayoutParams(this)
                        }
                    }
                }
            }
            val context = containerView.context
            val mediaView = nativeAd.createMediaContentView(context)
            // Without media content the container is hidden and the method stops.
            if (mediaView == null) {
                containerView.visibility = View.GONE

                // The missing view is logged only when bit 0x10 is set in the log flags.
                if ((SdkServices.logFlags and 0x10) == 0x10) {
                    val request = nativeAd.adRequest
                    if (request != null) Log.i(
                        "CAS.AI",
                        request.getLogTag() + ": MediaContentView is null"
                    )
                }
                return
            }
            // The media view is detached from any earlier parent first, since a view can have only
            // one parent.
            removeFromParent(mediaView)
            var mediaWidthPerHeight = nativeAd.mediaContentAspectRatio
            // A zero ratio is treated as unknown and replaced by a fixed default, so the container
            // never gets a zero aspect ratio.
            if (mediaWidthPerHeight == 0f) mediaWidthPerHeight = 1.7777778f
            containerView.aspectRatio = mediaWidthPerHeight
            // Image media takes the scale type configured on the container.
            if (mediaView is ImageView) {
                mediaView.scaleType = containerView.imageScaleType
            }
            val params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT
            )
            containerView.addView(mediaView, params)
            containerView.visibility = View.VISIBLE
        }
    }
}
