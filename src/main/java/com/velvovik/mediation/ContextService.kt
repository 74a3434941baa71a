package com.velvovik.mediation

import android.app.Activity
import android.app.Application
import android.content.ActivityNotFoundException
import android.content.Context
import android.os.Bundle
import java.lang.ref.WeakReference

/**
 * The application and the activity on screen, for adapters and the library. It follows the
 * activities through the application's lifecycle callbacks once [attach]ed.
 */
class ContextService : Application.ActivityLifecycleCallbacks {

    @JvmField
    var application: Application? = null

    private var activityRef: WeakReference<Activity>? = null
    private var resumed = false
    private val waiting = ArrayList<Runnable>()

    /** True while the app's activities are paused (after onPause, before the next onResume). */
    @Volatile
    var paused = false
        private set

    fun attach(context: Context) {
        val app = context.applicationContext as Application
        if (application === app) return
        application = app
        app.registerActivityLifecycleCallbacks(this)
        if (context is Activity) onActivity(context)
    }

    /** Remembers the activity an ad is loaded or shown from. */
    fun onActivity(activity: Activity) {
        activityRef = WeakReference(activity)
        if (application == null) attach(activity)
    }

    fun getApplication(): Application? = application

    fun requireApplication(): Application =
        application ?: throw ActivityNotFoundException("Application context not found")

    fun getContext(): Context = requireApplication()

    fun currentActivity(): Activity? = activityRef?.get()?.takeUnless { it.isFinishing }

    fun getActivity(): Activity? = currentActivity()

    fun requireActivity(): Activity =
        currentActivity() ?: throw ActivityNotFoundException("Activity not found")

    /**
     * Runs the task once an activity is resumed. Returns false when none will be (no activity
     * seen yet), so the caller retries on its own.
     */
    @Synchronized
    fun runWhenActivityAvailable(task: Runnable): Boolean {
        if (activityRef == null) return false
        if (resumed) task.run() else waiting.add(task)
        return true
    }

    override fun onActivityResumed(activity: Activity) {
        activityRef = WeakReference(activity)
        paused = false
        val tasks = synchronized(this) {
            resumed = true
            ArrayList(waiting).also { waiting.clear() }
        }
        tasks.forEach { it.run() }
    }

    override fun onActivityPaused(activity: Activity) {
        synchronized(this) { resumed = false }
        paused = true
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activityRef = WeakReference(activity)
    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        if (activityRef?.get() === activity) activityRef = null
    }
}
