/*
 * Holds shared mediation state and the helpers that build and start content requests.
 * createContent picks screen or banner content by format. loadContent wires the loader in as the
 * request's callback, initializes the adapter, and notifies the adapter's casIdService of the
 * load. It also turns any throwable into an onAdLoadFailed call.
 */
package com.velvovik.internal.mediation

import com.velvovik.internal.content.ContentRequest
import com.velvovik.internal.content.ErrorResult
import com.velvovik.internal.content.banner.BannerContent
import com.velvovik.internal.content.screen.ScreenAd
import com.velvovik.internal.content.screen.ScreenContentAd
import com.velvovik.internal.lastpagead.LastPageAd
import com.velvovik.internal.services.SdkServices
import com.velvovik.mediation.api.AdLoadCallback as AdLoaderListener
import com.velvovik.mediation.core.Ad2 as Ad
import com.velvovik.sdk.AdFormat

internal var lastPageAd: LastPageAd? = null
internal var defaultTag = ""

internal val mainInfo = NetworkConfig(33, "Main")
internal val emptyInfo = NetworkConfig(33, "")

/**
 * Applies only to source id 30, returning the leading letters of the extras key uppercased. For
 * example, "ab3c" gives "AB". A key made only of letters, or a missing key, gives null.
 */
internal fun extractPrefix(ad: Ad): String? {
    if (ad.sourceId == 30) {
        val label = ad.extras?.key ?: return null
        label.forEachIndexed { index, c ->
            if (!c.isLetter()) {
                return label.substring(0, index).uppercase()
            }
        }
    }
    return null
}

internal fun loadContent(request: ContentRequest, loader: AdLoaderListener) {
    try {
        request.setCallbackRef(loader)
        request.initAdapter()
        // ScreenAd loaders report the event as REWARDED; other loaders report the request's own
        // format.
        val format = when {
            loader is ScreenAd -> AdFormat.REWARDED
            else -> request.format
        }
        SdkServices.getAdapter(request.casId)?.casIdService
            ?.notifyEvent(0, format, null)
    } catch (t: Throwable) {
        // An exception at any step, including callback setup, is reported as an ErrorResult
        // failure to the same loader.
        loader.onAdLoadFailed(request, ErrorResult("Load ad content", t))
    }
}

internal fun createContent(format: AdFormat, casId: String): ContentRequest {
    // Full screen formats get ScreenContentAd; all others get BannerContent.
    return if (format.isFullScreen)
        ScreenContentAd(format, casId) else
        BannerContent(format, casId)
}
