/*
 * Takes load results from the mediation layer and forwards them to a bound
 * CASBridgeMediationAdapter. A bridge missing its floor or wrapper, or an ad below the floor, ends
 * the load with an adapter error. A won bid instead starts a second content request whose results
 * come back to this same loader, and a plain ad becomes the bridge's active ad and is reported
 * through the wrapper. loadLock guards pendingAd, bridge and contentLoader and is released before
 * onLoadError, notifyWin or notifyLoaded is called. After an error the bridge field is cleared, so
 * later results are no longer forwarded to that bridge.
 */
package com.velvovik.adapters.applovin.core

import android.util.Log
import com.applovin.mediation.adapter.MaxAdapterError
import com.applovin.mediation.adapters.CASBridgeMediationAdapter
import com.velvovik.internal.content.ContentRequest
import com.velvovik.internal.mediation.createContent
import com.velvovik.internal.services.SdkServices
import com.velvovik.mediation.api.AdLoadCallback
import com.velvovik.mediation.core.Ad2
import com.velvovik.mediation.core.AdRequest2
import com.velvovik.mediation.core.AdResult
import com.velvovik.mediation.core.BidAd
import errors.AdError2
import networks.AdNetworkNames
import java.util.concurrent.locks.ReentrantLock

class BridgeAdLoader(val adUnitId: String) : AdLoadCallback {

    /**
     * Set to each ad given to onAdLoaded and cleared once that ad is accepted as a bid or as
     * content; it stays set when there is no bridge or the ad is rejected.
     */
    var pendingAd: Ad2? = null
    /**
     * Holds the most recent failure mapped by onAdLoadFailed.
     */
    var lastError: MaxAdapterError? = null
    var bridge: CASBridgeMediationAdapter? = null
    /**
     * The content request started for a won bid; cleared when content loads, when a load fails, or
     * when notifyWin throws.
     */
    var contentLoader: ContentRequest? = null
    val loadLock = ReentrantLock()
    var prefetchDisabled = false

    override fun setCurrentAd(request: AdRequest2, ad: AdResult?) {}

    override fun onAdLoaded(request: AdRequest2?, ad: Ad2) {
        loadLock.lock()
        pendingAd = ad
        val bridge = bridge
        if (bridge == null) {
            loadLock.unlock()
            // Debug logs print only when bit 0x10 of logFlags is set and debug mode is on.
            if ((SdkServices.logFlags and 0x10) == 16 && SdkServices.debugMode) {
                Log.println(Log.DEBUG, "CAS.AI", "${getLogTag()}: (DEBUG) Ad loaded but bridge is null")
            }
            return
        }
        val floor = bridge.floor
        val wrapper = bridge.wrapper

        // The floor check needs both values; without them the load ends as INVALID_CONFIGURATION
        // and the bridge is unbound.
        if (floor == null || wrapper == null) {
            loadLock.unlock()
            val error = MaxAdapterError.INVALID_CONFIGURATION
            bridge.onLoadError(error)
            this.bridge = null
            return
        } else if (ad.costPerMille < floor) {
            loadLock.unlock()
            if ((SdkServices.logFlags and 0x10) == 16 && SdkServices.debugMode) {
                Log.println(Log.DEBUG, "CAS.AI", "${wrapper.getLogTag()}: (DEBUG) Skip load ad bellow floor: $floor")
            }
            val error = MaxAdapterError.NO_FILL
            bridge.onLoadError(error)
            this.bridge = null
            return
        } else if (ad is BidAd) {
            pendingAd = null
            if ((SdkServices.logFlags and 0x10) == 16 && SdkServices.debugMode) {
                Log.println(
                    Log.DEBUG,
                    "CAS.AI",
                    "${wrapper.getLogTag()}: (DEBUG) Select loaded bid and try load ad content"
                )
            }
            // The content request reports back to this loader, so its result re-enters onAdLoaded
            // or onAdLoadFailed; the lock is released before notifyWin so those callbacks do not
            // wait on it.
            val contentLoader = contentRequest(ad, request as ContentRequest)
            this.contentLoader = contentLoader
            loadLock.unlock()
            try {
                ad.notifyWin(contentLoader, 0.0001, 5)
            } catch (e: Throwable) {
                // The bridge is read again because a callback during notifyWin may already have
                // cleared it; if so, nothing more is reported.
                val bridgeNow = this.bridge ?: return
                val wrapperNow = bridgeNow.wrapper
                if (wrapperNow != null) {
                    Log.println(
                        Log.ERROR,
                        "CAS.AI",
                        "${wrapperNow.getLogTag()}: Load ad content failed: ${Log.getStackTraceString(e)}"
                    )
                }
                val error = MaxAdapterError.INTERNAL_ERROR
                bridgeNow.onLoadError(error)
                this.contentLoader = null
                this.bridge = null
            }
            return
        }
        // A non-bid ad at or above the floor is accepted: it becomes the bridge's active ad and
        // all pending state is cleared.
        bridge.activeAd = ad
        this.pendingAd = null
        this.contentLoader = null
        loadLock.unlock()
        val appLovinSdk = AppLovinAdapterHelper.sdk
        // Runs only while the AppLovin SDK exists but AppLovinAdapterHelper is not yet marked
        // initialized; a failure here only logs a warning.
        if (appLovinSdk != null && !AppLovinAdapterHelper.initialized) {
            // Disables ad prefetching in the AppLovin SDK
            try {
                appLovinSdk.settings.setExtraParameter("saf", "")
                appLovinSdk.settings.setExtraParameter("saui", "")
            } catch (e: Throwable) {
                Log.w("CAS.AI_C", "Disable Prefetch Ads")
            }
        }
        if ((SdkServices.logFlags and 0x10) == 16 && SdkServices.debugMode) {
            Log.println(
                Log.DEBUG,
                "CAS.AI",
                "${wrapper.getLogTag()}: (DEBUG) Loaded ad content ${AdNetworkNames.getNetworkNameOrEmpty(ad.sourceId)}"
            )
        }
        wrapper.notifyLoaded(request, ad)
    }

    override fun onAdLoadFailed(request: AdRequest2, error: AdError2) {
        // Example: code 8 maps to TIMEOUT; code 10 keeps its code and description under
        // INVALID_CONFIGURATION; an unlisted code such as 42 becomes INTERNAL_ERROR carrying 42.
        val maxError = when (error.code) {
            1 -> MaxAdapterError.AD_EXPIRED
            3 -> MaxAdapterError.NO_FILL
            8 -> MaxAdapterError.TIMEOUT
            9 -> MaxAdapterError.NO_CONNECTION
            10 -> MaxAdapterError(
                MaxAdapterError.INVALID_CONFIGURATION,
                error.code,
                error.description
            )
            else -> MaxAdapterError(
                MaxAdapterError.INTERNAL_ERROR,
                error.code,
                error.description
            )
        }
        // Waits for the lock, which onAdLoaded holds only briefly and never across external calls.
        loadLock.lock()
        lastError = maxError
        contentLoader = null
        val bridgeNow = bridge
        // The bridge is swapped out under the lock and told outside it, so a second failure finds
        // no bridge and reports nothing.
        bridge = null
        loadLock.unlock()
        bridgeNow?.onLoadError(maxError)
    }

    /**
     * Falls back to "Unbind" when no bridge or wrapper is bound.
     */
    override fun getLogTag(): String = bridge?.wrapper?.getLogTag() ?: "Unbind"

    /**
     * The request that loads the content of a won bid: the source request's format and state,
     * with the bid's network, unit, price and markup, reporting back here.
     */
    private fun contentRequest(bid: BidAd, source: ContentRequest): ContentRequest =
        createContent(source.format, source.casId).also {
            it.onRequestFinished(source)
            it.selectAdapter(bid.sourceId)
            it.unitId = bid.unitId
            it.costPerMille = bid.costPerMille
            it.payload = bid.bidResponse
            it.setCallbackRef(this)
        }
}
