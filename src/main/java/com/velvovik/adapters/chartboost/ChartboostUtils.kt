/*
 * Helpers shared by both adapters turn Chartboost cache and show errors into AdError2 values. They
 * also supply the Mediation object for each Chartboost ad.
 */
package com.velvovik.adapters.chartboost

import com.chartboost.sdk.Mediation
import com.chartboost.sdk.events.CacheError
import com.chartboost.sdk.events.ShowError
import com.velvovik.mediation.core.AdExtras as ProxyTarget
import errors.AdError2

object ChartboostUtils {

    val defaultMediation: Mediation
        = Mediation("CAS", "4.0.1-rc5", "0.4.0.5")

    fun mapCacheError(e: CacheError): AdError2 {
        return when(e.code) {
            CacheError.Code.INTERNET_UNAVAILABLE,
            CacheError.Code.NETWORK_FAILURE -> AdError2.NO_CONNECTION
            CacheError.Code.NO_AD_FOUND -> AdError2.NO_FILL
            CacheError.Code.BANNER_DISABLED -> AdError2(10, "Disabled format")
            CacheError.Code.SESSION_NOT_STARTED -> AdError2.NOT_INITIALIZED
            // With an exception message it yields code 0 and that message; without one it yields
            // code 2 and a fixed text.
            CacheError.Code.INTERNAL -> {
                val message = e.exception?.message
                if (message != null) {
                    AdError2(0, message)
                } else AdError2(2, "Current country not supported")
            }
            else -> AdError2(0, "${e.code.name} ${e.exception}")
        }
    }

    fun mapShowError(e: ShowError): AdError2 {
        return when (e.code) {
            ShowError.Code.INTERNET_UNAVAILABLE -> AdError2.NO_CONNECTION
            ShowError.Code.SESSION_NOT_STARTED -> AdError2.NOT_INITIALIZED
            ShowError.Code.NO_CACHED_AD -> AdError2.NOT_READY
            ShowError.Code.AD_ALREADY_VISIBLE -> AdError2(12, null)
            else -> AdError2(0, "${e.code.name} ${e.exception}")
        }
    }

    fun getMediation(target: ProxyTarget): Mediation {
        // A missing entry, or one of another type, falls back to defaultMediation.
        return (target.get("cas_mediation_obj") as? Mediation)
            ?: defaultMediation
    }
}
