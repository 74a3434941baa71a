/*
 * Tracks one loaded mediation ad. On construction it copies the ad's unit, creative, revenue and
 * source data, reports event 2 to the main adapter for casId and adds the ad to the shared content
 * cache. onAdShown and onRewardEarned each take effect at most once, guarded by bits in
 * stateFlags, and the reward is also reported as event 5.
 */
package com.velvovik.internal.content

import networks.AdNetworkNames
import android.util.Log
import com.velvovik.internal.mediation.extractPrefix
import com.velvovik.internal.mediation.MainAdAdapter
import com.velvovik.internal.services.ContentEntry
import com.velvovik.internal.services.SdkServices
import com.velvovik.mediation.AdController
import com.velvovik.mediation.core.Ad2 as MediationAd
import com.velvovik.sdk.AdContentInfo
import com.velvovik.sdk.AdFormat

class CasAdContent(ad: MediationAd, val format: AdFormat, val casId: String) : AdContentInfo, AdController {

    /**
     * Construction throws IllegalArgumentException when no main adapter exists for casId. This
     * property must be set before the init block, because updateRevenue reads its settings.
     */
    val mainAdapter: MainAdAdapter =
        SdkServices.findMainAdapter(casId)
            ?: throw IllegalArgumentException("Required Main ad adapter for CAS Id `$casId` is not created yet")

    var stateFlags = 0

    var sourceId = 33
    var sourceName = ""

    /**
     * Must run after unitId is set. Example: sourceId 0 with a unitId containing '/' becomes 30
     * and DSPExchange, while sourceId 32 keeps the ad's own name or Custom.
     */
    fun updateSource(ad: MediationAd) {
        val id = ad.sourceId
        if (id == 0 && unitId.contains('/')) {
            sourceId = 30
            sourceName = "DSPExchange"
        } else {
            sourceId = id
            sourceName = if (id == 32)
                ad.sourceName ?: "Custom"
            else AdNetworkNames.getNetworkNameOrEmpty(id)
        }
    }

    var unitId: String
    var creativeId: String?

    val adKey: String?
    var revenue = 0.0
    var revenuePrecision: Int

    /**
     * Returns true when every bit of flag was already set; otherwise it sets those bits and
     * returns false, which makes each flagged action one-shot.
     */
    fun checkAndSetFlag(flag: Int): Boolean {
        if (stateFlags and flag == flag) return true
        stateFlags = stateFlags or flag
        return false
    }

    /**
     * Revenue is costPerMille times the multiplier, rounded to three decimals with Math.rint.
     * Example: 1.23456 at a multiplier of 1.0 gives rint(1234.56) = 1235, so 1.235. A
     * revenuePrecision of 0 forces 0.0.
     */
    fun updateRevenue(ad: MediationAd) {
        revenue = if (revenuePrecision == 0) {
            0.0
        } else {
            val settings = mainAdapter.settings
            // Price multiplier applies only when its settings flag is set
            val multiplier =
                if (settings.flags and 0x200 == 512) {
                    settings.priceMultiplier
                } else {
                    1.0f
                }
            Math.rint(ad.costPerMille * multiplier * 1000.0) / 1000.0
        }
    }

    fun getNetworkName(): String {
        return if (sourceId == 32) sourceName else AdNetworkNames.getNetworkName(sourceId)
    }

    override fun getLogTag(): String = format.label()

    init {
        revenuePrecision = ad.revenuePrecision
        unitId = ad.unitId
        creativeId = ad.creativeId
        adKey = extractPrefix(ad)
        updateRevenue(ad)
        updateSource(ad)
        mainAdapter.casIdService.notifyEvent(2, format, ad)
        // Tracked content expires after three hours
        val entry = ContentEntry(ad, System.currentTimeMillis() + 180 * 60000)
        val contentCache = SdkServices.contentCache
        // The cache list is appended to only while its lock is held.
        synchronized(contentCache.lock) {
            contentCache.entries.add(entry)
        }
    }

    fun onAdShown(ad: MediationAd): Boolean {
        if (checkAndSetFlag(1)) return false
        // Unless bit 2 is set, the shown ad's data replaces the values captured at load.
        if (stateFlags and 2 != 2) {
            unitId = ad.unitId
            creativeId = ad.creativeId
            revenuePrecision = ad.revenuePrecision
            updateRevenue(ad)
            updateSource(ad)
        }
        if (SdkServices.debugMode) {
            val source = if (ad.sourceId == 32)
                ad.sourceName else AdNetworkNames.getNetworkName(ad.sourceId)
            Log.d(TAG, "${format.label()} > $source: Shown creative ${ad.creativeId} ")
        }
        return true
    }

    fun onRewardEarned(ad: MediationAd): Boolean {
        if (checkAndSetFlag(1 shl 2)) return false
        if (SdkServices.debugMode) {
            val source = if (ad.sourceId == 32)
                ad.sourceName else AdNetworkNames.getNetworkName(ad.sourceId)
            Log.v(TAG, "${format.label()} > $source: User Earned Reward")
        }
        mainAdapter.casIdService.notifyEvent(5, format, ad)
        return true
    }

    private companion object {
        const val TAG = "CAS.AI"
    }
}
