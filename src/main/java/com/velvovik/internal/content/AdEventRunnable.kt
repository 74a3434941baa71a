/*
 * Carries one ad event to run later as a Runnable on the owner: eventType picks expiry,
 * destruction or the onAdPrepared callback for the given ad.
 */
package com.velvovik.internal.content

import android.util.Log
import com.velvovik.mediation.core.Ad2
import remoteconfig.LogUtils

class AdEventRunnable(
    val owner: BaseAdContent,
    val ad: Ad2,
    val eventType: Int
) : Runnable {

    // eventType: 0 - expired, 1 - destroy, other - clicked
    override fun run() {
        when (eventType) {
            0 -> {
                try {
                    owner.onAdExpired(ad)
                } catch (e: Throwable) {
                    val message = LogUtils.formatError(": ", e)
                    Log.println(Log.ERROR, "CAS.AI", owner.getLogTag() + ": On Ad Expired" + message)
                }
            }
            // Unlike the other two branches, a failure in destroyAd is not caught here and
            // propagates to whatever runs this task.
            1 -> owner.destroyAd(ad)
            else -> {
                try {
                    owner.onAdPrepared(ad)
                } catch (e: Throwable) {
                    val message = LogUtils.formatError(": ", e)
                    Log.println(Log.ERROR, "CAS.AI", owner.getLogTag() + ": On Ad Clicked" + message)
                }
            }
        }
    }
}
