/*
 * Adds a minimum interval between interstitial shows on top of the screen ad controller.
 * selectCore copies the remote interDelay into minIntervalOverride. onAdDismissed stamps the
 * shared lastDismissTime before the base dismissal runs. getLoadTimeout turns the time still left
 * in the interval into a wait that show() refuses to ignore.
 */
package com.velvovik.internal.content.screen

import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.velvovik.internal.mediation.MainAdAdapter
import com.velvovik.internal.services.SdkServices
import com.velvovik.mediation.core.Ad2
import com.velvovik.sdk.AdFormat
import kotlin.math.max

internal class InterstitialScreenAd(
    activity: FragmentActivity, casId: String
) : ScreenAdController(activity, casId, AdFormat.INTERSTITIAL) {

    @JvmField val configInterval: Int = -1
    @JvmField var minIntervalOverride = -1

    override fun getLoadTimeout(): Int {
        var delay = SdkServices.defaultLoadTimeout()
        // The override is used when it is above -1, otherwise configInterval unless it is -1,
        // otherwise 0. Example: with an override of 30 and a dismissal 10 s ago, needWaitTime is
        // about 20000 ms and wins if it exceeds the default timeout.
        val interval = minIntervalOverride.takeIf { it > -1 }
            ?: configInterval.takeIf { it != -1 }
            ?: 0

        if (interval > 0) {
            val needWaitTime = lastDismissTime.get() + interval * 1000L -
                    System.currentTimeMillis()
            if (needWaitTime > 0) {
                delay = max(delay, needWaitTime.toInt())
            }
        }
        return delay
    }

    override fun selectCore(mainAdapter: MainAdAdapter) {
        super.selectCore(mainAdapter)

        val interval = mainAdapter.remoteData.interDelay
        minIntervalOverride = interval
        if (interval > 0 && SdkServices.debugMode) {
            Log.println(Log.DEBUG, "CAS.AI", "${getLogTag()}: " +
                    "Min interval locked to $interval by remote configuration")
        }
    }

    override fun onAdDismissed(ad: Ad2) {
        // The timestamp is set before super runs, so the interval counts from this dismissal by
        // the time any auto reload starts.
        lastDismissTime.set(System.currentTimeMillis())

        super.onAdDismissed(ad)
    }
}
