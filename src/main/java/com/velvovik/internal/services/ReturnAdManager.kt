package com.velvovik.internal.services

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log
import androidx.fragment.app.FragmentActivity
import app.shim.DimensionUtils
import com.velvovik.internal.content.screen.AppOpenScreenAd
import com.velvovik.sdk.base.Scheduler

/**
 * The return-to-app ad of a library id: it keeps an app open ad loaded and shows it when the
 * app comes back to the foreground (its activities were all stopped, and one starts again).
 */
class ReturnAdManager(@JvmField val casId: String) : Application.ActivityLifecycleCallbacks {

    internal var ad: AppOpenScreenAd? = null
        private set
    private val started = HashSet<Activity>()
    private var background = false
    private var returning = false

    /** Follows the app's activities and loads the first ad. */
    fun enable(application: Application) {
        application.registerActivityLifecycleCallbacks(this)
        SdkServices.contextService.currentActivity()?.let { load(it) }
    }

    /** The ad is created with the first activity that can host it, then reloads by itself. */
    private fun load(activity: Activity) {
        if (ad != null || activity !is FragmentActivity) return
        ad = AppOpenScreenAd(activity, casId).also { it.setPaused(true) }
    }

    fun showAd(activity: Activity) {
        ad?.show(activity)
    }

    override fun onActivityStarted(activity: Activity) {
        if (started.isEmpty() && background) returning = true
        background = false
        started.add(activity)
        load(activity)
    }

    override fun onActivityStopped(activity: Activity) {
        started.remove(activity)
        if (started.isEmpty() && !activity.isChangingConfigurations) background = true
    }

    override fun onActivityResumed(activity: Activity) {
        if (!returning) return
        returning = false
        // Posted so the library has seen the resume (the show is refused while the app is paused).
        Scheduler.postToMain(Runnable {
            if (DimensionUtils.isScreenUnlocked(activity)) {
                showAd(activity)
            } else {
                Log.println(Log.WARN, "CAS.AI", "Return to app Ad: Detect app foreground but screen is still locked")
            }
        })
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
