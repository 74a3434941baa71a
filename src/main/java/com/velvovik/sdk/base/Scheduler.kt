package com.velvovik.sdk.base

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper

/**
 * The library's threads: scheduled and dispatched tasks (and callbacks to the app) run on the
 * main thread; posted tasks run on one background thread, in order.
 */
object Scheduler {

    @JvmField
    val callbackHandler = Handler(Looper.getMainLooper())

    private val thread = HandlerThread("CAS.AI").apply { start() }

    @JvmField
    val workHandler = Handler(thread.looper)

    /** True while the library's background thread runs. */
    @JvmStatic
    fun isActive(): Boolean = thread.isAlive

    @JvmStatic
    fun isMainThread(): Boolean = Looper.myLooper() == Looper.getMainLooper()

    @JvmStatic
    fun post(task: Runnable) {
        workHandler.post(task)
    }

    @JvmStatic
    fun postBackground(task: Runnable) = post(task)

    /** Runs the task on the main thread, after the tasks already posted there. */
    @JvmStatic
    fun schedule(task: Runnable) {
        callbackHandler.post(task)
    }

    @JvmStatic
    fun schedule(delayMs: Int, task: Runnable) {
        callbackHandler.postDelayed(task, delayMs.toLong())
    }

    /** Runs the task on the main thread after delayMs; cancel() on it removes it again. */
    @JvmStatic
    fun schedule(delayMs: Int, task: SchedulableTask): SchedulableTask {
        task.schedule(callbackHandler)
        callbackHandler.postDelayed(task, delayMs.toLong())
        return task
    }

    @JvmStatic
    fun scheduleDelayed(delayMs: Int, task: SchedulableTask) = schedule(delayMs, task)

    @JvmStatic
    fun dispatchDelayed(delayMs: Int, task: SchedulableTask) = schedule(delayMs, task)

    /** Runs the task every periodMs on the main thread for as long as it stays scheduled. */
    @JvmStatic
    fun startTimer(periodMs: Int, task: SchedulableTask) {
        task.schedule(callbackHandler)
        callbackHandler.postDelayed(object : Runnable {
            override fun run() {
                if (!task.isScheduled) return
                task.run()
                if (task.isScheduled) callbackHandler.postDelayed(this, periodMs.toLong())
            }
        }, periodMs.toLong())
    }

    @JvmStatic
    fun runOnMain(task: Runnable) {
        if (isMainThread()) task.run() else callbackHandler.post(task)
    }

    @JvmStatic
    fun runOnMainThread(task: Runnable) = runOnMain(task)

    /** Delivers a callback to the app on the main thread. */
    @JvmStatic
    fun dispatch(task: Runnable) = runOnMain(task)

    @JvmStatic
    fun postToMain(task: Runnable) {
        callbackHandler.post(task)
    }

    @JvmStatic
    fun postToMainDelayed(delayMs: Int, task: Runnable) {
        callbackHandler.postDelayed(task, delayMs.toLong())
    }

    @JvmStatic
    fun runInBackground(task: Runnable) {
        if (Looper.myLooper() == thread.looper) task.run() else post(task)
    }

    @JvmStatic
    fun dispatchAsync(task: Runnable) = post(task)

    @JvmStatic
    fun postDelayed(delayMs: Int, task: Runnable) {
        workHandler.postDelayed(task, delayMs.toLong())
    }

    /** Issue reports are written on the background thread. */
    @JvmStatic
    fun report(task: Runnable) = post(task)

    @JvmStatic
    fun reportError(task: Runnable) = post(task)
}
