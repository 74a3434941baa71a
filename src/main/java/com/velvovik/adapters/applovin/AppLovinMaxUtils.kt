/*
 * Translates AppLovin MAX results into this SDK's terms: the network id of the network that served
 * a MAX ad, an AdError2 for a MaxError code, and the semicolon-separated key lists stored in a
 * request's extras. networkId reads the ad's waterfall and takes the first response in the
 * AD_LOADED state. It then maps that response's adapter class name to a numeric id, falling back
 * to 5 when no class is found and to 32 for names it does not know.
 */
package com.velvovik.adapters.applovin

import android.util.Log
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdWaterfallInfo
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxNetworkResponseInfo
import com.velvovik.internal.content.ContentRequest
import com.velvovik.internal.content.ExtrasMap
import com.velvovik.internal.services.SdkServices
import com.velvovik.mediation.core.AdRequest2
import errors.AdError2

internal fun validateRequest(response: MaxAdWaterfallInfo?, request: AdRequest2) {
}

internal val MaxAd.networkId: Int
    get() {
        // The adapter class comes from the waterfall response that loaded the ad (the SDK's
        // public record of the mediated network). `firstOrNull` gives null if no waterfall response is in
        // the AD_LOADED state. It also returns null when a link in the chain is null.
        val adapterClass = this.waterfall
            ?.networkResponses
            ?.firstOrNull {
                it.adLoadState == MaxNetworkResponseInfo.AdLoadState.AD_LOADED
            }
            ?.mediatedNetwork
            ?.adapterClassName

        if (adapterClass == null) {
            // The missing adapter is logged only when bit 0x10 of SdkServices.logFlags is set; the
            // fallback id is returned either way.
            if ((SdkServices.logFlags and 0x10) == 16) {
                Log.w("CAS.AI_C", "(DEBUG) Not found adapter for loaded ad: " + networkName)
            }
            // When AppLovin not gave detail information about mediated network.
            return 5
        } else {
            // lastIndexOf gives -1 for a name with no dot, so startClass becomes 0 and the whole
            // name is kept.
            val startClass = adapterClass.lastIndexOf('.') + 1
            // A fixed tail of 16 characters is also cut off; for example, a simple name of 22
            // characters leaves only its first 6 for matching.
            val fileName = adapterClass.substring(startClass, adapterClass.length - 16)
            if ((SdkServices.logFlags and 0x10) == 16) {
                Log.d("CAS.AI_C", "(DEBUG) Found network: $fileName")
            }
            // Maps the mediated adapter name to the network id
            return when (fileName) {
                "Google" -> 0
                "GoogleAdManager" -> 30
                "Vungle" -> 1
                "Chartboost" -> 3
                "UnityAds" -> 4
                "AppLovin" -> 5
                "StartApp" -> 7
                "BigoAds",
                "MDBigoAds" -> 19
                "Inneractive" -> 11
                "MyTarget" -> 12
                "Ogury" -> 20
                "OguryPresage" -> 20
                "IronSource" -> 14
                "Yandex" -> 15
                "Facebook" -> 9
                "Smaato" -> 18
                "InMobi" -> 10
                "HyprMX" -> 16
                "Pangle",
                "ByteDance" -> 24
                "Madex" -> 21
                "Mintegral" -> 23
                "ALYsoNetwork",
                "YsoNetwork" -> 25
                else -> {
                    // Unknown names are logged whatever logFlags holds, unlike the debug messages
                    // above, and all of them get id 32. Listed aliases share an id, for example
                    // BigoAds and MDBigoAds both give 19.
                    Log.w("CAS.AI_C", "Loaded custom network: $fileName")
                    32
                }
            }
        }
    }

/**
 * Some codes are refined by the message: -5001 gives NO_FILL only if the message contains "MAX",
 * and -1 gets code 10 only when the message mentions a disabled ad format. Unlisted codes keep the
 * SDK message with code 0.
 */
internal fun MaxError.toAdapterError(): AdError2 {
    return when (code) {
        -1009, -1000 -> AdError2.NO_CONNECTION
        -1001 -> AdError2.TIMEOUT
        -5001 -> if (message.contains("MAX")) AdError2.NO_FILL else
            AdError2(
                0,
                message
            )
        // Matches AppLovinBaseAdapter.failedToReceiveAd for 204, -1009 and -1001.
        204 -> AdError2.NO_FILL
        -1 -> AdError2(
            if (message.contains("Disabled ad format")) 10 else 0,
            message
        )
        -5213 -> AdError2.NOT_READY
        -5602 -> AdError2(
            1,
            message
        )
        -5603 -> AdError2(
            10,
            "Ad Unit ID is invalid or disabled"
        )
        -24 -> AdError2(
            1,
            null
        )
        -23 -> AdError2(
            12,
            null
        )
        else -> AdError2(
            0,
            message
        )
    }
}

/**
 * Reads format.configKey() plus "_extra_keys_false" from the request's extras and splits it on
 * ';', so "a;b" gives [a, b] and a missing value gives null. The request must be both a
 * ContentRequest and an ExtrasMap, or a cast throws.
 */
internal fun AdRequest2.getExtraKeysFalse(): List<String>? {
    val format = (this as ContentRequest).format
    val keys = (this as ExtrasMap).getString(format.configKey() + "_extra_keys_false")
    return keys?.split(";")
}

/**
 * The same as getExtraKeysFalse, with the "_extra_keys_true" suffix.
 */
internal fun AdRequest2.getExtraKeysTrue(): List<String>? {
    val format = (this as ContentRequest).format
    val keys = (this as ExtrasMap).getString(format.configKey() + "_extra_keys_true")
    return keys?.split(";")
}
