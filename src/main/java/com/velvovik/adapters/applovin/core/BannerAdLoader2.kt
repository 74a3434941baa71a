/*
 * Loads one AppLovin MAX banner into a MaxAdView for a banner content request and hands that view
 * to the mediation layer. load picks the MAX format from the request's size type, sets layout and
 * extra parameters, and starts a single load with auto-refresh stopped; results come back through
 * this object's listener callbacks. onAdLoaded checks the loaded format against the request,
 * resizes the view to the ad and notifies the request, and createView then returns that same view.
 * destroy detaches the view before destroying it, so a callback arriving later finds no view.
 */
package com.velvovik.adapters.applovin.core

import android.graphics.Color
import android.view.View
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.ads.MaxAdView
import com.applovin.sdk.AppLovinSdkUtils
import com.velvovik.adapters.applovin.getExtraKeysFalse
import com.velvovik.adapters.applovin.getExtraKeysTrue
import com.velvovik.internal.content.ContentRequest
import com.velvovik.internal.content.banner.BannerContent
import com.velvovik.internal.services.SdkServices
import com.velvovik.mediation.api.AdEventListener2
import com.velvovik.mediation.core.AdRequest2
import com.velvovik.mediation.core.AdViewFactory
import com.velvovik.mediation.core.BannerAd2
import com.velvovik.sdk.AdFormat
import com.velvovik.sdk.base.Scheduler
import errors.AdError2

class BannerAdLoader2(adUnitId: String) : AppLovinAdAdapter(adUnitId), AdViewFactory,
    MaxAdViewAdListener {

    var adView: MaxAdView? = null

    override fun load(request: AdRequest2) {
        val sdk = AppLovinAdapterHelper.sdk
        // Without an SDK the request fails before it is stored as pendingWaterfall; any later
        // failure in load happens after it is stored.
        if (sdk == null) {
            (request as ContentRequest).onError(AdError2.NOT_INITIALIZED)
            return
        }
        pendingWaterfall = request

        request as ContentRequest
        request as BannerContent
        // Only size types 0, 1 and 2 map to a MAX format; any other value fails the request with
        // error code 10, and no view is made.
        val size = when (request.sizeType) {
            0 -> MaxAdFormat.BANNER
            1 -> MaxAdFormat.LEADER
            2 -> MaxAdFormat.MREC
            else -> {
                request.onError(AdError2(10, "Not supported ad size ${request.adSize}"))
                return
            }
        }
        val context = SdkServices.contextService.requireApplication()
        val adView = MaxAdView(adUnitId, size, sdk, context)
        adView.setListener(this)
        adView.setRevenueListener(this)
        adView.setBackgroundColor(Color.TRANSPARENT)

        // Adaptive and inline sizes both take the request's own layout params and pass its width;
        // inline also caps the height and sets the type, while fixed sizes use sized layout params
        // with adaptive off.
        if (request.adSize.isAdaptive()) {
            adView.layoutParams = request.createLayoutParams()
            adView.setExtraParameter("adaptive_banner", "true")
            adView.setLocalExtraParameter("adaptive_banner_width", request.adSize.width)
        } else if (request.adSize.isInline()) {
            adView.layoutParams = request.createLayoutParams()
            adView.setExtraParameter("adaptive_banner", "true")
            adView.setLocalExtraParameter("adaptive_banner_width", request.adSize.width)
            adView.setLocalExtraParameter(
                "inline_adaptive_banner_max_height",
                request.adSize.height
            )
            adView.setLocalExtraParameter("adaptive_banner_type", "inline")
        } else {
            adView.setExtraParameter("adaptive_banner", "false")
            adView.layoutParams = request.createSizedLayoutParams()
        }
        adView.setExtraParameter("force_banner", "true")
        adView.setExtraParameter("disable_auto_retries", "true")
        adView.setExtraParameter("allow_pause_auto_refresh_immediately", "true")
        adView.setExtraParameter("disable_precache", "true")
        // Request-specific keys are set after the fixed flags, and the "false" list goes last, so
        // a key named in both lists is set to "false" last.
        request.getExtraKeysTrue()?.forEach {
            adView.setExtraParameter(it, "true")
        }
        request.getExtraKeysFalse()?.forEach {
            adView.setExtraParameter(it, "false")
        }
        this.adView = adView
        // Auto-refresh is stopped before the one loadAd call, so this view loads a single ad and
        // does not refresh on its own.
        adView.stopAutoRefresh()
        adView.loadAd()
    }

    /**
     * Valid only between load and destroy; at any other time adView is null and the !! throws.
     */
    override fun createView(bannerAd: BannerAd2, listener: AdEventListener2): View {
        return adView!!
    }

    override fun destroy() {
        super.destroy()
        val adView = adView
        if (adView != null) {
            // The field is cleared at once so a late onAdLoaded sees no view, while the MaxAdView
            // itself is destroyed later through Scheduler.post.
            this.adView = null
            Scheduler.post { adView.destroy() }
        }
    }

    // The library has no events for a banner expanded or collapsed.
    override fun onAdCollapsed(ad: MaxAd) {
    }

    override fun onAdExpanded(ad: MaxAd) {
    }

    override fun onAdLoaded(ad: MaxAd) {
        val pending = pendingWaterfall
        if (pending != null) {
            val format = ad.format
            pending as ContentRequest
            // Only MREC-ness is compared: a LEADER for a banner request passes (false == false),
            // but a BANNER for a medium-rectangle request gives false != true and fails.
            if ((format == MaxAdFormat.MREC) != (pending.format == AdFormat.MEDIUM_RECTANGLE)) {
                AppLovinAdapterHelper.failRequest(
                    pending, ad,
                    AdError2(
                        10,
                        "Incorrect format ($format" +
                                ") loaded for (${pending.format.name}" +
                                ") ad. Please verify if the ad unit ID ($adUnitId" +
                                ") is assigned to the correct ad format."
                    )
                )
                destroy()
                return
            }
        }
        val adView = adView
        // destroy cleared the view before the load finished, so the result is reported as a
        // failure and not shown.
        if (adView == null) {
            AppLovinAdapterHelper.failRequest(
                pendingWaterfall, ad, AdError2(0, "Ad loaded after View was destroyed")
            )
            destroy()
            return
        }
        val adSize = ad.size
        val layoutParams = adView.layoutParams
        // The view is resized to the loaded ad's dp size in pixels, e.g. a 320x50 ad on a
        // density-2 screen becomes 640x100 px.
        layoutParams.width = AppLovinSdkUtils.dpToPx(adView.context, adSize.width)
        layoutParams.height = AppLovinSdkUtils.dpToPx(adView.context, adSize.height)
        adView.layoutParams = layoutParams
        // Read before the superclass handler runs; the view-loaded notice goes only to a pending
        // request that is a BannerAd2, and only after that handler.
        val bannerContent = pendingWaterfall as? BannerAd2
        super.onAdLoaded(ad)
        if (bannerContent != null) {
            (bannerContent as BannerContent).onViewAdLoaded(this)
        }
    }
}
