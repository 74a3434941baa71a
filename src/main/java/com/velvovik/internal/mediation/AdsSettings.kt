/*
 * Holds rewarded and interstitial counters, test device IDs and the trial settings. When a
 * MainAdAdapter reports it is ready, it reads the trial ad-free interval in seconds from that
 * adapter's remote JSON into trialAdFreeInterval.
 */
package com.velvovik.internal.mediation

import android.util.Log
import com.velvovik.internal.services.SdkServices
import com.velvovik.mediation.AdController

class AdsSettings : AdapterCallback, AdController {

    @JvmField
    var rewardedCount = 0

    @JvmField
    var interstitialCount = 0

    @JvmField
    var testDeviceIds: HashSet<String>? = null

    @JvmField
    var trialActive = false

    @JvmField
    var trialAdFreeInterval = 0

    override fun onAdapterReady(adapter: MainAdAdapter) {
        // If the adapter has no remote JSON, nothing is read and every setting keeps its current
        // value.
        val remoteSettings = adapter.remoteData.rawJson ?: return

        // A missing key yields -1, so the interval changes only when the JSON gives zero or more;
        // otherwise the previous value stays.
        val adFreeInterval =
            remoteSettings.optInt("trialAdFreeSec", -1)
        if (adFreeInterval > -1) {
            trialAdFreeInterval = adFreeInterval.coerceAtLeast(0)
            if (SdkServices.debugMode) {
                val message = "Trial Ad Free interval = $trialAdFreeInterval"
                Log.println(Log.DEBUG, "CAS.AI", "AdsSettings: $message")
            }
            if (SdkServices.debugMode) {
                val message = "[Remote Settings] Trial Ad Free interval changed to $adFreeInterval sec"
                Log.println(Log.DEBUG, "CAS.AI", "AdsSettings: $message")
            }
        }
    }

    override fun getLogTag(): String = "AdsSettings"
}
