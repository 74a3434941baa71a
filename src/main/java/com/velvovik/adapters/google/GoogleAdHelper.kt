/*
 * Shared helpers for the Google adapters: they turn load errors into AdError2, record paid-event
 * revenue on an ad and build the SDK AdRequest from a mediation request. buildAdRequest reads the
 * request as both ContentRequest and ExtrasMap, so any other request type fails with
 * ClassCastException.
 */
package com.velvovik.adapters.google

import android.os.Bundle
import com.velvovik.internal.content.ContentRequest
import com.velvovik.internal.content.ExtrasMap
import com.velvovik.internal.content.banner.BannerContent
import com.velvovik.internal.services.SdkServices
import com.velvovik.mediation.core.Ad2
import com.velvovik.mediation.core.AdRequest2
import com.velvovik.mediation.core.BannerAd2
import com.velvovik.sdk.AdFormat
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.LoadAdError
import errors.AdError2

internal fun LoadAdError.toAdError(): AdError2 =
    when (code) {
        // Request-setup errors share code 10, and the network and both no-fill codes map to the
        // shared constants. Any other code becomes code 0, and the SDK message is kept wherever a
        // new AdError2 is made.
        AdRequest.ERROR_CODE_INVALID_REQUEST,
        AdRequest.ERROR_CODE_APP_ID_MISSING,
        AdRequest.ERROR_CODE_REQUEST_ID_MISMATCH,
        AdRequest.ERROR_CODE_INVALID_AD_STRING -> AdError2(10, message)
        AdRequest.ERROR_CODE_NETWORK_ERROR -> AdError2.NO_CONNECTION
        AdRequest.ERROR_CODE_NO_FILL,
        AdRequest.ERROR_CODE_MEDIATION_NO_FILL -> AdError2.NO_FILL
        else -> AdError2(0, message)
    }

internal val Ad2.isAdManagerUnit get() = unitId.contains('/')

internal fun Ad2.applyRevenue(value: AdValue) {
    // Only USD values with a known precision are recorded; anything else leaves the ad's revenue
    // fields unchanged. Example: ESTIMATED with 1500 micros sets precision 3 and costPerMille 1.5.
    if (value.currencyCode == "USD"
        && value.precisionType != AdValue.PrecisionType.UNKNOWN
    ) {
        revenuePrecision = when (value.precisionType) {
            AdValue.PrecisionType.ESTIMATED -> 3
            AdValue.PrecisionType.PRECISE -> 1
            else -> 0
        }
        costPerMille = value.valueMicros / 1000.0
    }
}

internal fun buildAdRequest(
    request: AdRequest2,
    format: AdFormat,
    isQueryInfo: Boolean
): AdRequest {
    val requestBuilder = AdRequest.Builder()
    val extras = Bundle(6)

    val adm = (request as ContentRequest).payload

    // The query-info type, the adaptive size extras and the ad string are added only in query-info
    // mode or when the request carries a payload. An empty payload string still adds the extras
    // but no ad string.
    if (isQueryInfo || adm != null) {
        (request as ExtrasMap).getString("query_info_type")?.let {
            extras.putString("query_info_type", it)
        }

        if (format.isBanner() && request is BannerAd2) {
            val banner = request as BannerContent
            if (banner.adSize.isAdaptive() || banner.adSize.isInline()) {
                extras.putInt("adaptive_banner_w", banner.adSize.width)
                extras.putInt("adaptive_banner_h", banner.adSize.height)
            }
        }

        if (adm != null && adm.isNotEmpty()) {
            requestBuilder.setAdString(adm)
        }
    }

    val extrasMap = request as ExtrasMap
    extrasMap.getString("request_agent")?.let {
        requestBuilder.setRequestAgent(it)
    }
    extrasMap.getString("placement_req_id")?.let {
        extras.putString("placement_req_id", it)
    }

    val consentData = SdkServices.consentData
    // Comparing with false and true means an unknown (null) consent adds no flag. Without
    // consent ads are not personalized; a do-not-sell choice restricts data processing.
    if (consentData.getUserConsent("AdMob") == false)
        extras.putString("npa", "1")
    if (consentData.getDoNotSell("AdMob") == true)
        extras.putInt("rdp", 1)

    requestBuilder.setHttpTimeoutMillis(15000)
    // The bundle is attached only when at least one key was set, so a request with no extras
    // carries no AdMob extras bundle.
    if (extras.size() > 0) {
        requestBuilder.addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
    }
    return requestBuilder.build()
}
