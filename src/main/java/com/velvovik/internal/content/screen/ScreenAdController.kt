/*
 * Runs the show path and lifecycle callbacks for full-screen ads on top of BaseAdContent. show()
 * applies its gates in order: main thread, remaining wait from getLoadTimeout, app pause,
 * connectivity, and another screen ad still on screen. It then either posts a BestAdSelector over
 * the adapter's waterfall or calls showAd directly. The companion's currentScreenAd is shared by
 * every controller and marks the one being displayed. showAd sets it, onAdError and onAdDismissed
 * clear it, and onAdError, onAdShowing and onAdClosed ignore callbacks from any other controller.
 * A close posts onAdDismissed 200 ms later, which expires the ad and reloads when autoReload is
 * set.
 */
package com.velvovik.internal.content.screen

import networks.AdNetworkNames
import android.app.Activity
import android.app.Application
import android.content.Context
import android.util.Log
import androidx.fragment.app.FragmentActivity
import app.ads.AdsHelper
import errors.AdError2
import app.fsm.AdStateMachine
import app.shim.EventNode
import com.applovin.impl.sdk.YJN_2
import com.velvovik.internal.content.AdEventRunnable
import com.velvovik.internal.content.BaseAdContent
import com.velvovik.internal.content.ErrorResult
import com.velvovik.internal.content.CasAdContent
import com.velvovik.internal.content.ContentRequest
import com.velvovik.internal.services.SdkServices
import com.velvovik.mediation.core.Ad2
import com.velvovik.mediation.core.AdPresenter
import com.velvovik.sdk.AdFormat
import com.velvovik.sdk.base.Scheduler
import com.velvovik.sdk.base.SchedulableTask
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicLong
import remoteconfig.LogUtils

abstract class ScreenAdController(
    activity: FragmentActivity, casId: String, format: AdFormat
) : BaseAdContent(activity, ScreenContentAd(format, casId)) {

    /**
     * Head of a linked list of EventNode whose payloads are run as Runnables by onCoreLoaded and
     * onCoreError when no loaded data exists.
     */
    @JvmField var eventQueue: EventNode? = null
    /**
     * Only its being non-null matters here: setExpired checks it before posting YJN_2.
     */
    @JvmField var eventBus: EventNode? = null
    @JvmField var debugEnabled = false
    /**
     * Wall-clock milliseconds set by showAd. show() on any controller compares it with
     * screen_fail_after_sec to decide whether the visible ad has overstayed.
     */
    @JvmField var showStartTime = 0L

    final override fun onAdPrepared(ad: Ad2) {
        if (session != null) {
            getLoadedAdData()
        }
        clearPendingState()
    }

    /**
     * Without a cached ad, the failure is NOT_READY when connected and CONNECTION_ERROR otherwise,
     * and currentScreenAd is left untouched.
     */
    fun showAd() {
        var ad = currentAd2
        if (ad == null) {
            val error = if (SdkServices.networkMonitor.isConnected()) {
                AdError2.NOT_READY
            } else {
                AdError2.CONNECTION_ERROR
            }
            notifyShowFailed(null, error)
            return
        }

        // Set before the presenter check and before show(), because onAdError, onAdShown and
        // onAdClosed drop callbacks unless this is currentScreenAd.
        currentScreenAd = this

        // This path goes through onAdError, which clears currentScreenAd again right after it was
        // set.
        if (ad !is AdPresenter) {
            val cause = AdError2(0, "${ad::class} must implement ${AdPresenter::class.qualifiedName}")
            onAdError(ad as Ad2, cause)
            return
        }

        showStartTime = System.currentTimeMillis()

        if (SdkServices.debugMode) {
            // For sourceId 32 the ad's own sourceName is logged instead of the name looked up by
            // id.
            val networkId = if (ad.sourceId != 32) {
                AdNetworkNames.getNetworkNameOrEmpty(ad.sourceId)
            } else {
                ad.sourceName
            }
            Log.println(2, "CAS.AI", getLogTag() + " > " + networkId + ": Try show")
        }
        // An exception from setListener or show is handled like a network failure: onAdError
        // clears currentScreenAd, expires the ad and applies autoReload.
        try {
            ad.setListener(this)
            ad.show(this)
        } catch (error: Throwable) {
            onAdError(ad, ErrorResult("Show exception", error))
        }
    }

    /**
     * Always logs at error level, using "null" as the name when no ad is given.
     */
    fun notifyShowFailed(ad: Ad2?, error: AdError2) {
        val request = adRequest
        val adName = if (ad == null) {
            "null"
        } else if (ad.sourceId != 32) {
            AdNetworkNames.getNetworkNameOrEmpty(ad.sourceId)
        } else {
            ad.sourceName
        }

        Log.println(Log.ERROR, "CAS.AI", "${getLogTag()} > $adName: Show Failed: $error")

        // The callback runs only when a state machine exists. Any throwable is caught and logged,
        // so a failing callback cannot escape the show paths that call this.
        try {
            getLoadedAdData()?.let {
                Log.d("CAS-AI-4.0.1rc5", "Interstitial Ad failed to show--> " + error.message)
                AdsHelper.callback?.run()
            }
            clearPendingState()
        } catch (err: Throwable) {
            Log.println(Log.ERROR, "CAS.AI", "${getLogTag()}: " +
                    "On Ad Failed To Show" + LogUtils.formatError(": ", err))
        }
        request as ContentRequest
    }

    final override fun onCoreLoaded(ad: Ad2) {
        // With loaded data and a session, the downloader is marked pending. Without loaded data,
        // interstitial and ScreenAd controllers instead run every queued event.
        val holder = getLoadedAdData()
        if (holder != null) {
            if (session != null) {
                Log.d("CAS-AI-4.0.1rc5", "Interstitial Ad Loaded")
                val downloader = AdsHelper.downloader
                if (downloader != null) {
                    downloader.pending = true
                }
            }
        } else if (eventQueue != null
            && (this is InterstitialScreenAd || this is ScreenAd)) {
            var node = eventQueue
            while (node != null) {
                // The next node is read before the payload runs, and each throwable is caught, so
                // one failing event does not stop the rest of the walk.
                val next = node.next as EventNode?
                try {
                    (node.payload as Runnable).run()
                } catch (error: Throwable) {
                    Log.e("CAS", "From event", error)
                }
                node = next
            }
        }
    }

    /**
     * Only the displayed controller reacts. Clearing currentScreenAd first lets a later show or
     * requestLoad proceed.
     */
    final override fun onAdError(ad: Ad2, error: AdError2) {
        if (this !== currentScreenAd) return
        currentScreenAd = null

        // The failed ad is dropped before the failure is reported, so the reload below fetches a
        // fresh one.
        setExpired(false)
        notifyShowFailed(ad, error)

        if (autoReload) {
            requestLoad(null)
        }
    }

    /**
     * Only casts adRequest; a request that is not a ContentRequest throws ClassCastException here.
     */
    fun clearPendingState() {
        adRequest as ContentRequest
    }

    fun show(activity: Activity?) {
        if (!Scheduler.isMainThread()) {
            throw IllegalStateException("Must be called on the Main application thread")
        }
        if (activity != null) {
            SdkServices.contextService.onActivity(activity)
        }

        // Any positive timeout rejects the show. timeout / 1000 is integer division, so 25999 ms
        // is logged as 25 seconds.
        val timeout = getLoadTimeout()
        if (timeout > 0) {
            if (SdkServices.debugMode) {
                LogUtils.log(StringBuilder().append(getLogTag()).append(": ")
                        .append("Ad will be available in ${timeout / 1000} seconds"), "", 3, "CAS.AI")
            }
            notifyShowFailed(null, AdError2(11, null))
            return
        }

        val request = adRequest as ContentRequest
        val adapter = SdkServices.findAdapter(request.adapter)
        val config = adapter?.config

        // While the app is paused the check applies unless the adapter config sets
        // screenad_check_app_pause to false. A missing adapter, missing config or missing key all
        // keep it enabled.
        if (SdkServices.isAppPaused()) {
            if ((adapter == null || config == null) || config.getBoolean("screenad_check_app_pause") != false) {
                notifyShowFailed(null, AdError2(13, null))
                return
            }
        }

        // Connectivity is checked only when creativeId is not "Core", with the same opt-out
        // pattern through screenad_check_connection.
        if (request.creativeId != "Core") {
            if ((adapter == null || config == null) || config.getBoolean("screenad_check_connection") != false) {
                if (!SdkServices.networkMonitor.isConnected()) {
                    notifyShowFailed(null, AdError2.CONNECTION_ERROR)
                    return
                }
            }
        }

        val otherContent = currentScreenAd
        val currentAd2 = otherContent?.currentAd2

        if ((otherContent != null) && (currentAd2 != null)) {
            // A different controller showing another format blocks this show only when
            // screenad_break_impr_samef is explicitly true.
            if (otherContent !== this
                && (otherContent.adRequest as ContentRequest).format != request.format) {
                if (adapter != null) {
                    val config1 = adapter.config
                    if (config1 != null && config1.getBoolean("screenad_break_impr_samef") == true) {
                        notifyShowFailed(null, AdError2(12, null))
                        return
                    }
                }
            }

            val adapter1 = SdkServices.adapters.findCachedAdapter(currentAd2.sourceId, null)
            val config2 = adapter1?.config
            // The timeout comes from the config of the adapter behind the visible ad and defaults
            // to 60 s.
            val failAfterSec = config2?.getInt(60, "screen_fail_after_sec") ?: 60

            val timeSinceShow = System.currentTimeMillis()

            // A negative value means a visible ad never times out. Example: with the default 60, a
            // request before showStartTime + 60000 is rejected, or only warned about when it is
            // this same controller.
            if (failAfterSec < 0 || timeSinceShow < otherContent.showStartTime + failAfterSec * 1000) {
                if (otherContent == this) {
                    Log.println(Log.WARN, "CAS.AI", "${getLogTag()}: Ad show requested, but a screen ad is still being displayed")
                } else {
                    notifyShowFailed(null, AdError2(12, null))
                }
                return
            }

            val msg = "Visible ads skipped after timeout: ${timeSinceShow - otherContent.showStartTime}"
            if (otherContent == this) {
                Log.println(Log.WARN, "CAS.AI", "${getLogTag()}: $msg")
            } else {
                // Forcing onAdError on the other controller clears currentScreenAd and expires its
                // ad, so this show can continue.
                otherContent.onAdError(currentAd2, AdError2(0, msg))
            }
        }

        // When nothing is cached here and autoReload is on, a BestAdSelector over the adapter's
        // waterfall for this format is posted instead of calling showAd. This is skipped when
        // screenad_show_main_cache is false or no waterfall exists.
        if (this.currentAd2 == null && autoReload
            && adapter != null && (config == null || config.getBoolean("screenad_show_main_cache") != false)) {
            val format = request.format
            val waterfall = adapter.adapters[format.index()]
            if (waterfall != null) {
                val runnable = BestAdSelector(waterfall, this)
                Scheduler.post(runnable)
                return
            }

        }

        showAd()
    }

    /**
     * A load is refused while this controller is displayed. A ready, unexpired ad replays
     * onCoreLoaded instead of loading again.
     */
    final override fun requestLoad(activity: Context?) {
        if (currentScreenAd === this) {
            Log.println(Log.WARN, "CAS.AI", getLogTag() +
                    ": Ad load requested, but a screen ad is still being displayed." +
                    " Please wait for the screen ad to be dismissed before loading a new one.")
            deliverError(AdError2(12, "Ad load requested, but a screen ad is still being displayed"))
            return
        }
        val ad = currentAd2
        if (ad != null && !ad.isExpired()) {
            if (SdkServices.debugMode) {
                Log.println(Log.DEBUG, "CAS.AI", "${getLogTag()}: " +
                        "Ad load requested, but an ad is already ready to be shown.")
            }
            onCoreLoaded(ad)
        } else {
            super.requestLoad(null)
        }
    }

    /**
     * Runs only for the displayed controller with a session, and only when session.onAdShown
     * returns true. The log and clear are then posted to the main thread.
     */
    final override fun onAdShowing(ad: Ad2) {
        if (this !== currentScreenAd) {
            return
        }
        val session = this.session
        if (session == null) {
            return
        }
        if (session.onAdShown(ad)) {
            if (getLoadedAdData() == null) {
                clearPendingState()
                return
            }
            Scheduler.postToMain(Runnable {
                try {
                    if (getLoadedAdData() != null) {
                        Log.d("CAS-AI-4.0.1rc5", "Interstitial Ad Shown")
                    }
                    clearPendingState()
                } catch (th: Throwable) {
                    Log.println(Log.ERROR, "CAS.AI", getLogTag() + ": On Ad Shown" + LogUtils.formatError(": ", th))
                }
            })
        }
    }

    final override fun onSessionReady(session: CasAdContent) {
        clearPendingState()
    }

    /**
     * Cancels the shared pendingTask, which may belong to any controller, and drops both ad
     * references. The dropped ad is posted to an AdEventRunnable with code 1. When not delayed, no
     * screen ad is displayed and eventBus is set, YJN_2 is posted with 21.
     */
    override fun setExpired(delayed: Boolean) {
        val task = pendingTask
        if (task != null) {
            task.cancel()
        }
        pendingTask = null
        currentAd = null
        val ad = currentAd2
        if (ad != null) {
            currentAd2 = null
            Scheduler.postToMain(AdEventRunnable(this, ad, 1))
        }

        if (!delayed) {
            if (currentScreenAd == null && eventBus != null) {
                Scheduler.post(YJN_2(this, 21))
            }
        }
    }

    /**
     * Blocks the screen timer for 10000 ms. currentScreenAd is cleared before requestLoad runs,
     * otherwise requestLoad would reject the reload as still displaying.
     */
    open fun onAdDismissed(ad: Ad2) {
        SdkServices.screenTimer.blockedUntil = System.currentTimeMillis() + 10000L
        currentScreenAd = null

        setExpired(false)
        try {
            if (session != null) {
                if (getLoadedAdData() != null) {
                    Log.d("CAS-AI-4.0.1rc5", "Interstitial Ad Dismissed")
                    AdsHelper.callback?.run()
                }
            }
            clearPendingState()
        } catch (err: Throwable) {
            Log.println(Log.ERROR, "CAS.AI", "${getLogTag()}: " +
                    "On Ad Dismissed" + LogUtils.formatError(": ", err))
        }

        adRequest as ContentRequest

        if (autoReload) {
            requestLoad(null)
        }
    }

    /**
     * Ignored for other controllers and when the session's stateFlags has bit 16 set. Dismissal
     * follows 200 ms later on the main thread.
     */
    final override fun onAdClosed(ad: Ad2) {
        if (this !== currentScreenAd) {
            return
        }
        val session = session
        if (session != null && (session.stateFlags and 16) == 16) {
            return
        }
        if (SdkServices.debugMode) {
            val adName = if (ad.sourceId != 32) {
                AdNetworkNames.getNetworkNameOrEmpty(ad.sourceId)
            } else {
                ad.sourceName
            }
            Log.println(Log.DEBUG, "CAS.AI", "${getLogTag()} > $adName: Closed")
        }
        Scheduler.postToMainDelayed(200, Runnable { onAdDismissed(ad) })
    }

    /**
     * Mirrors onCoreLoaded without requiring a session: with loaded data it marks the downloader
     * pending, otherwise it runs the event queue for interstitial and ScreenAd controllers.
     */
    override fun onCoreError(error: AdError2) {
        val loaded = getLoadedAdData()
        if (loaded != null) {
            val downloader = AdsHelper.downloader
            if (downloader != null) {
                downloader.pending = true
            }
            Log.d("CAS-AI-4.0.1rc5", "Interstitial Ad failed to load--> " + error.message)
        } else if (eventQueue != null) {
            var node = eventQueue
            if ((node != null) && (this is InterstitialScreenAd || this is ScreenAd)) {
                while (node != null) {
                    val next = node.next as EventNode?
                    try {
                        (node.payload as Runnable).run()
                    } catch (error: Throwable) {
                        Log.e("CAS", "From event", error)
                    }
                    node = next
                }
            }
        }
    }

    /**
     * Casts adRequest to ScreenContentAd and returns its controller, which is null when no state
     * machine is attached.
     */
    fun getLoadedAdData(): AdStateMachine? {
        return (adRequest as ScreenContentAd).controller
    }

    companion object {
        /**
         * One slot shared by all controllers, holding the one treated as currently displayed.
         */
        @JvmField var currentScreenAd: ScreenAdController? = null
        /**
         * Shared by every controller, so setExpired on any instance cancels it.
         */
        @JvmField var pendingTask: SchedulableTask? = null
        /**
         * Written by InterstitialScreenAd.onAdDismissed and read by its getLoadTimeout. Being
         * atomic, it can be read and written from any thread.
         */
        @JvmField val lastDismissTime = AtomicLong(0)
    }
}
