/*
 * Holds shared helpers for the Yandex adapters: building request configurations, sizing banners,
 * mapping load errors and reporting impression revenue. getMediationParams supplies the parameter
 * map that both createRequestConfiguration and the native loader pass to their builders, falling
 * back to defaultParams. notifyLoadError and checkPortraitOrientation report failures straight to
 * the ContentRequest. trackImpressionData parses the impression JSON into cost and precision
 * fields and then always tells the listener about the revenue, even when parsing fails.
 */
package com.velvovik.adapters.yandex

import android.content.res.Configuration
import android.util.Log
import com.velvovik.internal.content.ContentRequest
import com.velvovik.internal.content.banner.BannerContent
import com.velvovik.internal.services.SdkServices
import com.velvovik.mediation.core.Ad2
import com.velvovik.mediation.core.AdRequest2
import com.velvovik.mediation.core.BannerAd2
import com.velvovik.mediation.AdController
import com.yandex.mobile.ads.banner.BannerAdSize
import com.yandex.mobile.ads.common.AdRequestConfiguration
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData
import networks.AdNetworkNames
import remoteconfig.LogUtils
import errors.AdError2
import org.json.JSONObject

object YandexAdUtils {

        /**
         * Fallback parameters, used only when the request holds no map under the mediation object
         * key.
         */
        internal val defaultParams = HashMap<String, String>().apply {
            put("adapter_network_name", "cas")
            put("adapter_version", "0.4.0.5")
            put("adapter_network_sdk_version", "4.0.1-rc5")
        }

        /**
         * Adaptive and inline sizes use the inline factory and all other sizes the fixed one, both
         * with the request's width and height.
         */
        fun toBannerAdSize(bannerAd: BannerAd2): BannerAdSize {
            bannerAd as BannerContent
            return if (bannerAd.adSize.isAdaptive() || bannerAd.adSize.isInline()) {
                BannerAdSize.inlineSize(
                    SdkServices.contextService.requireApplication(),
                    bannerAd.adSize.width,
                    bannerAd.adSize.height
                )
            } else BannerAdSize.fixedSize(
                SdkServices.contextService.requireApplication(),
                bannerAd.adSize.width,
                bannerAd.adSize.height
            )
        }

        fun notifyLoadError(request: AdRequest2, error: AdRequestError) {
            // Error code 2 becomes AdError2 with code 10 and the network description, 3 becomes
            // INVALID_REQUEST, 4 becomes NO_FILL, and any other code becomes code 0 with the
            // description.
            val t = when (error.getCode()) {
                2 -> AdError2(10, error.getDescription())
                3 -> AdError2.INVALID_REQUEST
                4 -> AdError2.NO_FILL
                else -> AdError2(0, error.getDescription())
            }
            (request as ContentRequest).onError(t)
        }

        fun trackImpressionData(ad: Ad2, data: ImpressionData?) {
            // With no listener nothing is parsed or reported.
            val listener = ad.listener ?: return
            try {
                if (data != null && data.getRawData().isNotEmpty()) {
                    val json = JSONObject(data.getRawData())
                    // optDouble returns NaN when the key is missing or not numeric, which leaves
                    // cost and precision unchanged.
                    val value = json.optDouble("revenueUSD")
                    if (!value.isNaN()) {
                        // Revenue per impression is scaled to cost per thousand, so revenueUSD
                        // 0.0025 gives costPerMille 2.5.
                        ad.costPerMille = value * 1000.0
                        // Precision is 3 when the JSON says estimated, and 2 for any other or
                        // missing value.
                        ad.revenuePrecision = if (json.optString("precision") == "estimated") 3 else 2
                    }
                }
            } catch (e: Throwable) {
                val message = ": " + Log.getStackTraceString(e)
                // For sourceId 32 the ad's own sourceName is logged; other ids are resolved
                // through AdNetworkNames.
                val networkName = if (ad.sourceId == 32) {
                    ad.sourceName
                } else AdNetworkNames.getNetworkNameOrEmpty(ad.sourceId)
                LogUtils.log(
                    StringBuilder().append((listener as? AdController)?.logTag).append(" > ").append(networkName)
                        .append(": Impression data error"),
                    message,
                    Log.ERROR,
                    "CAS.AI"
                )
            }
            // Outside the try, so revenue is reported even when the JSON is malformed and only
            // logged.
            listener.onRevenuePaid(ad)
        }

        fun getMediationParams(ad: ContentRequest): Map<*, *> {
            // Any value under the key that is not a Map also falls back to defaultParams.
            return ad.get("cas_mediation_obj") as? Map<*, *> ?: defaultParams
        }

        fun createRequestConfiguration(params: AdRequest2): AdRequestConfiguration {
            val request = params as ContentRequest
            val builder = AdRequestConfiguration.Builder(request.unitId)
            builder.setParameters(getMediationParams(request))
            // Bidding data is set only when the request carries a payload.
            request.payload?.let {
                builder.setBiddingData(it)
            }
            return builder.build()
        }

        /**
         * Reports an error and returns false only in landscape; any other orientation value
         * passes.
         */
        fun checkPortraitOrientation(ad: ContentRequest): Boolean {
            if (SdkServices.contextService.requireApplication().resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                ad.onError(AdError2(2, "Yandex Ads support Portrait orientation only"))
                return false
            }
            return true
        }
}
