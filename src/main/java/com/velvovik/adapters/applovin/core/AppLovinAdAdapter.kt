/*
 * Base for MAX-backed ads that receives MAX load, display and revenue callbacks and passes them on
 * to the agent's listener or to a pending request. onAdLoaded keeps the loaded ad from
 * AppLovinAdapterHelper and applies its revenue data, and onAdRevenuePaid applies it again later.
 * While pendingWaterfall is set, load failures go to that request instead of the listener.
 */
package com.velvovik.adapters.applovin.core

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.MaxError
import com.velvovik.adapters.applovin.toAdapterError
import com.velvovik.internal.content.ContentRequest
import com.velvovik.mediation.core.AdAgent
import com.velvovik.mediation.core.AdLoader2
import com.velvovik.mediation.core.AdRequest2
import com.velvovik.mediation.core.Ad2

abstract class AppLovinAdAdapter(val adUnitId: String) : AdAgent(5, adUnitId),
    AdLoader2, MaxAdListener, MaxAdRevenueListener {

    var loadedAd: Ad2? = null
    var pendingWaterfall: AdRequest2? = null

    override fun destroy() {
        super.destroy()
        // Both references are cleared after the base teardown, so neither the loaded ad nor a
        // pending request stays reachable from here.
        loadedAd = null
        pendingWaterfall = null
    }

    override fun onAdLoaded(ad: MaxAd) {
        loadedAd = AppLovinAdapterHelper.takeLoadedAd(ad.adUnitId, ad)
        AppLovinAdapterHelper.applyRevenueData(this, ad, loadedAd)
        if (pendingWaterfall != null) {
            pendingWaterfall = null
            ad.waterfall
        }
    }

    final override fun onAdLoadFailed(id: String, error: MaxError) {
        // The request is read into a local so the smart cast holds. A failure is sent to it as a
        // ContentRequest error and it is then cleared; with none pending, the listener gets the
        // error.
        val request = pendingWaterfall
        if (request != null) {
            val adError = error.toAdapterError()
            (request as ContentRequest).onError(adError)
            error.waterfall
            pendingWaterfall = null
        } else listener?.onAdError(this, error.toAdapterError())
    }

    final override fun onAdRevenuePaid(ad: MaxAd) {
        AppLovinAdapterHelper.applyRevenueData(this, ad, loadedAd)
        listener?.onRevenuePaid(this)
    }

    final override fun onAdDisplayed(ad: MaxAd) = Unit
    final override fun onAdClicked(ad: MaxAd) {
        listener?.onAdClicked(this)
    }

    final override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
        listener?.onAdError(this, error.toAdapterError())
    }

    final override fun onAdHidden(ad: MaxAd) {
        listener?.onAdClosed(this)
    }
}
