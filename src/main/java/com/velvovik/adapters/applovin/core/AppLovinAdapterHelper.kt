/*
 * Holds state shared by the AppLovin MAX adapters and settles which ad a MAX ad unit ends up with.
 * applyRevenueData fills an Ad2's revenue and source fields either from another Ad2 or from a
 * MaxAd. takeLoadedAd removes the loader registered for a unit in pendingAds and then does one of
 * two things: it returns its bridge's active ad, or it treats the pending ad as lost, destroyed or
 * kept for the next request. failRequest uses takeLoadedAd to clean up before sending an error to
 * the request.
 */
package com.velvovik.adapters.applovin.core

import android.util.Log
import com.applovin.impl.mediation.MaxRewardImpl
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxReward
import com.applovin.sdk.AppLovinSdk
import com.velvovik.adapters.applovin.networkId
import com.velvovik.internal.content.ContentRequest
import com.velvovik.internal.services.SdkServices
import com.velvovik.mediation.core.Ad2
import com.velvovik.mediation.core.AdRequest2
import com.velvovik.mediation.core.BidAd
import errors.AdError2
import java.util.concurrent.ConcurrentHashMap

internal object AppLovinAdapterHelper {

    var sdk: AppLovinSdk? = null
    var initialized = false

    @JvmField
    val defaultReward: MaxReward = MaxRewardImpl.createDefault()

    /**
     * Keyed by ad unit id; takeLoadedAd removes an entry and may put the same loader back.
     */
    val pendingAds = ConcurrentHashMap<String, BridgeAdLoader>()

    fun applyRevenueData(ad: Ad2, maxAd: MaxAd, source: Ad2?): Unit = with(ad) {
        // Source values are copied as they are. When bit 0x10 of logFlags is set, a numeric
        // networkPlacement is read as a floor and a copied CPM below it is logged; a non-numeric
        // placement parses to null and skips the check.
        if (source != null) {
            sourceId = source.sourceId
            if (sourceId == 32) {
                sourceName = source.sourceName
            }
            costPerMille = source.costPerMille
            revenuePrecision = source.revenuePrecision
            unitId = source.unitId
            creativeId = source.creativeId
            extras = source.extras

            if ((SdkServices.logFlags and 0x10) == 16) {
                val floorPrice = maxAd.networkPlacement.toDoubleOrNull()
                if (floorPrice != null && costPerMille < floorPrice) {
                    Log.e(
                        "CAS.AI_C",
                        "Invalid Mediation logic. Ad loaded price $costPerMille bellow the floor $floorPrice"
                    )
                }
            }
        } else {
            revenuePrecision = when (maxAd.revenuePrecision) {
                "publisher_defined" -> 2
                "exact" -> 1
                "estimated" -> 3
                else -> 0
            }
            // Revenue is per impression, so it is scaled to per mille and negatives are clamped:
            // revenue 0.0012 gives 1.2, and -1.0 gives 0.0.
            costPerMille = maxAd.revenue * 1000.0
            if (costPerMille < 0.0) {
                costPerMille = 0.0
            }
            sourceId = maxAd.networkId
            unitId = if (sourceId == 5) {
                maxAd.adUnitId
            } else {
                maxAd.networkPlacement
            }
            creativeId = maxAd.creativeId
            extras = null
        }
    }

    fun failRequest(request: AdRequest2?, ad: MaxAd, error: AdError2) {
        try {
            // Passing null for the MAX ad means a bid loss is reported with network 33 and price
            // 0.0. Whatever ad comes back is destroyed, and a failed destroy is only logged.
            takeLoadedAd(ad.adUnitId, null)?.destroy()
        } catch (e: Throwable) {
            Log.w("CAS.AI_C", "Destroy ad failed", e)
        }
        if (request != null) {
            ad.waterfall
            (request as ContentRequest).onError(error)
        }
    }

    fun takeLoadedAd(adUnitId: String, ad: MaxAd?): Ad2? {
        val loader = pendingAds.remove(adUnitId)
        if (loader == null) {
            if ((SdkServices.logFlags and 0x10) == 16) {
                Log.w("CAS.AI_C", "(DEBUG) Core adapter not found for $adUnitId")
            }
            return null
        }
        // The lock guards bridge, pendingAd and prefetchDisabled. Every branch unlocks before callbacks,
        // destroy or logging.
        val lock = loader.loadLock
        lock.lock()
        val bridge = loader.bridge
        val loadedAd = bridge?.activeAd
        if (loadedAd != null) {
            lock.unlock()
            if ((SdkServices.logFlags and 0x10) == 16) {
                Log.i("CAS.AI_C", "(DEBUG) Core adapter applied loaded ad to MAX for $adUnitId")
            }
            return loadedAd
        }
        val pendingAd = loader.pendingAd
        if (pendingAd == null) {
            lock.unlock()
            if ((SdkServices.logFlags and 0x10) == 16) {
                Log.d("CAS.AI_C", "(DEBUG) Core adapter have no loaded ad for $adUnitId")
            }
            return null
        }
        loader.bridge = null

        if (pendingAd is BidAd) {
            loader.pendingAd = null
            lock.unlock()
            try {
                // The price is the winning MAX ad's revenue per mille, clamped at zero: revenue
                // 0.002 gives 2.0.
                pendingAd.notifyLoss(
                    102,
                    if (ad == null) 33 else ad.networkId,
                    if (ad == null) 0.0 else (ad.revenue * 1000.0).coerceAtLeast(0.0)
                )
            } catch (e: Throwable) {
                Log.println(
                    Log.ERROR, "CAS.AI",
                    "${loader.logTag}: Notice loss: ${Log.getStackTraceString(e)}"
                )
            }
        } else if (loader.prefetchDisabled) {
            // This is the second loss in a row for an ad that was kept, so it is dropped and the
            // flag reset.
            loader.pendingAd = null
            loader.prefetchDisabled = false
            lock.unlock()
            try {
                pendingAd.destroy()
            } catch (e: Throwable) {
                Log.w("CAS.AI_C", "Destroy ad failed", e)
            }
        } else {
            // On a first non-bid loss, pendingAd stays on the loader and the loader is registered
            // again. The next takeLoadedAd for this unit then reaches the branch above and
            // destroys the ad. If another loader already holds the slot, the ad is destroyed now.
            loader.prefetchDisabled = true
            lock.unlock()
            if ((SdkServices.logFlags and 0x10) == 16) {
                Log.i("CAS.AI_C", "(DEBUG) Core adapter keep loaded ad for next request in MAX for $adUnitId")
            }
            if (pendingAds.putIfAbsent(adUnitId, loader) != null) {
                try {
                    pendingAd.destroy()
                } catch (ignored: Throwable) {
                }
            }
        }
        if ((SdkServices.logFlags and 0x10) == 16) {
            Log.d("CAS.AI_C", "(DEBUG) Core adapter loss in MAX for $adUnitId")
        }
        return null
    }
}
