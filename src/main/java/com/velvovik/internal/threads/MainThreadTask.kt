/*
 * Runs in two passes. Off the callback looper it computes the result in the background and posts
 * itself. On that looper it delivers the stored result to onMainThread.
 */
package com.velvovik.internal.threads

import android.os.Handler
import android.os.Looper
import com.velvovik.sdk.base.Scheduler

abstract class MainThreadTask : Runnable {

    @JvmField
    val callbackHandler: Handler = Scheduler.callbackHandler

    @JvmField
    var result: Any? = null

    final override fun run() {
        // The looper check decides which pass runs, so the same instance can be both the
        // background job and the main-thread callback.
        if (callbackHandler.looper == Looper.myLooper()) {
            onMainThread(result)
        } else {
            result = doInBackground()
            callbackHandler.post(this)
        }
    }

    abstract fun doInBackground(): Any?
    abstract fun onMainThread(result: Any?)
}
