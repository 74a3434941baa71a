/*
 * Counts the seconds a banner spends mostly on screen and asks it to load again once its refresh
 * interval is reached. resume() starts a one-second timer through Scheduler, which hands its
 * Handler back through schedule(); each run() call adds at most one second. cancel() removes the
 * callbacks and drops the handler. The scheduled flag stops a second start, and the banner is held
 * only weakly, so a collected banner ends the ticking.
 */
package com.velvovik.internal.content.banner

import ads.AdsInitializer
import android.graphics.Rect
import android.os.Handler
import android.util.Log
import com.velvovik.internal.services.SdkServices
import com.velvovik.sdk.base.SchedulableTask
import com.velvovik.sdk.base.Scheduler
import refs.ReferenceHolder
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

class BannerRefreshTimer(renderer: BannerView2) : SchedulableTask {
    /**
     * The banner sits behind a WeakReference, so every read must cope with null.
     */
    val rendererRef = ReferenceHolder(WeakReference(renderer), 20)
    val scheduled = AtomicBoolean(false)
    var handler: Handler? = null

    @Volatile
    var elapsedSeconds: Int = 0

    override fun isScheduled(): Boolean = scheduled.get()

    fun resume(b: BannerView2) {
        b.currentAd2 ?: return
        // A negative banner interval means unset and falls back to the global default.
        val intervalSec = b.refreshInterval.takeIf { it >= 0 } ?: AdsInitializer.defaultRefreshInterval

        // No start when refresh is off (below 1), when the count already passed the interval, or
        // when already scheduled; getAndSet claims the flag atomically, so only one caller starts
        // the timer.
        if (intervalSec < 1 || intervalSec < elapsedSeconds || scheduled.getAndSet(true)) return

        if (SdkServices.debugMode) {
            val logTag = b.getLogTag()
            val message = "Refresh ad resumed from $elapsedSeconds sec"
            Log.println(Log.VERBOSE, "CAS.AI", "$logTag: $message")
        }
        Scheduler.startTimer(1000, this)
    }

    override fun schedule(handler: Handler) {
        this.handler = handler
    }

    override fun cancel() {
        // Only the call that actually clears the flag logs and removes the callbacks, so repeated
        // cancels are harmless.
        if (scheduled.getAndSet(false)) {
            val renderer = (rendererRef.reference as WeakReference<*>?)?.get() as BannerView2?
            if (renderer != null) {
                if (SdkServices.debugMode) {
                    val logTag = renderer.getLogTag()
                    val message = "Refresh ad paused after $elapsedSeconds sec"
                    Log.println(Log.VERBOSE, "CAS.AI", "$logTag: $message")
                }
            }
            handler?.removeCallbacks(this)
            handler = null
        }
    }

    override fun run() {
        val b = (rendererRef.reference as WeakReference<*>?)?.get() as BannerView2?
        val container = b?.container
        // With the banner or its container gone, the flag is cleared so a later resume can start
        // again.
        if (b == null || container == null) {
            scheduled.set(false)
            return
        }
        val viewArea = Rect()
        // getLocalVisibleRect fills viewArea with the container's visible part and returns false
        // when none of it is visible.
        val isExposed = container.getLocalVisibleRect(viewArea)

        // Count only the seconds while more than half of the banner is visible
        if (isExposed && viewArea.width() > container.width / 2
            && viewArea.height() > container.height / 2
        ) {
            elapsedSeconds++
            val refreshInterval = if (b.loading) 0 else b.refreshInterval
                .takeIf { it >= 0 } ?: AdsInitializer.defaultRefreshInterval
            // While loading the interval is 0, outside 1..elapsedSeconds, so visible seconds keep
            // adding up but nothing fires; with interval 30 the 30th counted second resets the
            // count, clears the flag and requests a load.
            if (refreshInterval in 1..elapsedSeconds) {
                elapsedSeconds = 0
                scheduled.set(false)
                if (SdkServices.debugMode) {
                    val logTag = b.getLogTag()
                    val message = "Refresh ad after $refreshInterval sec"
                    Log.println(Log.VERBOSE, "CAS.AI", "$logTag: $message")
                }
                b.requestLoad(null)
            }
        }
    }
}
