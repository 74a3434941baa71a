/*
 * Holds request settings for a view-based ad and keeps sizeType and format in step with the chosen
 * render size. Setting adSize maps the size to a sizeType code and, unless the format is NATIVE,
 * derives format from it. isRequestAllowed matches requests only by equal adSize.
 * onRequestFinished copies load state, auto refresh and size from a finished request into this
 * one. The two loaded callbacks pass view or native ads to onAdLoaded with a null first argument.
 */
package com.velvovik.internal.content.banner

import adtypes.AdRenderConfig
import android.view.ViewGroup
import com.velvovik.internal.content.ContentRequest
import com.velvovik.internal.services.SdkServices
import com.velvovik.mediation.MediationNativeAd
import com.velvovik.mediation.core.AdRequest2
import com.velvovik.mediation.core.AdViewFactory
import com.velvovik.mediation.core.BannerAd2
import com.velvovik.mediation.core.InterstitialAd2
import com.velvovik.mediation.core.NativeAdRequest
import com.velvovik.mediation.core.ViewAdRequest
import com.velvovik.sdk.AdFormat

/**
 * Request settings for banner-sized ads, and for native ads (format NATIVE). sizeType and format
 * follow adSize each time it changes.
 */
open class BannerContent(
    format: AdFormat,
    casId: String
) : ContentRequest(format, casId), BannerAd2, NativeAdRequest, ViewAdRequest {

    final override var loadState = 1
    final override var autoRefresh: Boolean = true

    // 0 - banner, 1 - leaderboard, 2 - medium rectangle, 3 - any other size
    var sizeType: Int =
        if (format != AdFormat.MEDIUM_RECTANGLE && format != AdFormat.NATIVE) 0 else 2

    /**
     * currentSize is computed from sizeType, so it must stay declared after sizeType; a NATIVE or
     * MEDIUM_RECTANGLE request starts at the MEDIUM_RECTANGLE config.
     */
    var currentSize: AdRenderConfig =
        if (sizeType == 2) AdRenderConfig.MEDIUM_RECTANGLE else AdRenderConfig.BANNER

    final override var adSize: AdRenderConfig
        get() = currentSize
        set(value) {
            // Assigning an equal size does nothing, so sizeType and format are recomputed only on
            // a real change.
            if (currentSize != value) {
                currentSize = value
                // The code comes from value.standardSize(), not from value itself; any result
                // other than the three listed gives 3.
                sizeType = when (value.standardSize()) {
                    AdRenderConfig.BANNER -> 0
                    AdRenderConfig.LEADERBOARD -> 1
                    AdRenderConfig.MEDIUM_RECTANGLE -> 2
                    else -> 3
                }
                if (format != AdFormat.NATIVE) {
                    // Inline wins over the size code: an inline config gives INLINE_BANNER even
                    // when sizeType is 2, a non-inline medium rectangle gives MEDIUM_RECTANGLE,
                    // anything else BANNER.
                    format = when {
                        value.isInline() -> AdFormat.INLINE_BANNER
                        sizeType == 2 -> AdFormat.MEDIUM_RECTANGLE
                        else -> AdFormat.BANNER
                    }
                }
            }
        }

    final override fun isRequestAllowed(request: ContentRequest): Boolean {
        // Any BannerAd2 request is cast to BannerContent here, so every such request must be a
        // BannerContent.
        return request is BannerAd2 && (request as BannerContent).adSize == adSize
    }

    fun createLayoutParams(): ViewGroup.LayoutParams {
        return AdRenderConfig.createAdSizeLayoutParams(adSize, SdkServices.contextService.getContext())
    }

    final override fun onRequestFinished(request: AdRequest2) {
        when (request) {
            is ViewAdRequest -> {
                request as BannerContent
                loadState = request.loadState
                autoRefresh = request.autoRefresh
            }
            is InterstitialAd2 -> autoRefresh = request.autoRefresh
        }
        // Size is copied into currentSize directly, bypassing the adSize setter, so sizeType and
        // format keep their previous values.
        if (request is BannerAd2) {
            currentSize = (request as BannerContent).currentSize
        }
    }

    fun onViewAdLoaded(ad: AdViewFactory) {
        onAdLoaded(null, ad)
    }

    fun onNativeAdLoaded(ad: MediationNativeAd) {
        onAdLoaded(null, ad)
    }

    /**
     * Unlike createLayoutParams, this also passes the cached sizeType.
     */
    fun createSizedLayoutParams(): ViewGroup.LayoutParams {
        return AdRenderConfig.createAdSizeLayoutParamsByType(adSize, SdkServices.contextService.getContext(), sizeType)
    }
}
