/*
 * Base for Google Mobile Ads listeners that routes SDK events to mediation objects. Load failures
 * go to the pending request in loadCallback, while clicks, paid events and later failures go to
 * mediationAd. Subclasses set loadCallback when loading and replace it with mediationAd once an ad
 * is delivered.
 */
package com.velvovik.adapters.google

import com.velvovik.internal.content.ContentRequest
import com.velvovik.mediation.core.Ad2
import com.velvovik.mediation.core.AdLoader2 as AdCallbacks
import com.velvovik.mediation.core.AdRequest2
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnPaidEventListener

internal abstract class AdListenerBase : AdListener(), OnPaidEventListener, AdCallbacks {

    protected var mediationAd: Ad2? = null
    protected var loadCallback: AdRequest2? = null

    override fun onAdClicked() {
        val ad = mediationAd ?: return
        ad.listener?.onAdClicked(ad)
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        val loader = loadCallback
        // A pending request takes the failure and is cleared, so it is not reported to twice.
        // After delivery, failures go to the delivered ad's listener, and with neither field set
        // the event is dropped.
        if (loader != null) {
            loadCallback = null
            (loader as ContentRequest).onError(error.toAdError())
        } else {
            val ad = mediationAd ?: return
            ad.listener?.onAdFailedToLoad(ad, error.toAdError())
        }
    }

    override fun onPaidEvent(value: AdValue) {
        val ad = mediationAd ?: return
        // Revenue is applied before onRevenuePaid so the listener sees the updated values.
        ad.applyRevenue(value)
        ad.listener?.onRevenuePaid(ad)
    }
}
