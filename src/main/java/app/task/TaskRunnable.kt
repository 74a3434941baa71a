/*
 * Runs one of many small jobs picked by the kind number, with target and payload holding the
 * objects that branch casts and uses. Each kind expects particular types in those two fields, and
 * a wrong type fails with ClassCastException only when run() reaches that branch. Kind 22 reuses
 * the same instance for a chain of queued tasks by overwriting payload and dispatching itself
 * again. Kind 18 goes through runWithThreadName into drainQueue, which takes batches from a
 * SerialQueue only while this instance is the queue's activeRunner.
 */
package app.task

import activityresult.ResultCallback
import activityresult.ResultDispatcher
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Process
import android.os.StrictMode
import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import app.coroutines.UnitObject
import app.installsource.TaskRunner
import checks.ThreadChecks
import com.fendeno.sealdownloader.DownloadMainFragment
import com.fendeno.sealdownloader.gallery.activity.GalleryActivity
import completion.CompletionListener
import continuations.ContinuationUtils
import dispatch.LimitedQueue
import draw.DrawWatcher
import executor.WorkExecutor
import handler.HandlerDispatcher
import ignite.IgniteComponent
import java.lang.reflect.Method
import listener.ResultListener
import logging.LogHelper
import mainthread.MainThread
import org.json.JSONObject
import queue.SerialQueue
import recreate.ActivityRecreation
import recreate.RecreationCallbacks
import scheduler.ConstraintScheduler
import startup.StartupState
import store.Registry
import threading.ThreadConfig
import tracker.WorkTracker
import util.Helpers
import util.WorkItem

/**
 * payload is a var because kind 22 replaces it with the next task before the instance is
 * dispatched again.
 */
class TaskRunnable(
    val kind: Int,
    val target: Any?,
    var payload: Any?
) : Runnable {

    /**
     * Takes the same three values in reverse order and passes them on, so both argument orders
     * build identical objects.
     */
    constructor(payload: Any?, target: Any?, kind: Int) : this(kind, target, payload)

    /**
     * Any kind outside 0 to 23 falls to the else branch, which expects a continuation in payload.
     */
    override fun run() {
        when (kind) {
            0 -> {
                // Kind 0 first tells the callback of the old COm8 about the mode change, then
                // records payload as cOmF only while the view is attached to a window (windowToken
                // not null).
                val presenter = target as androidx.appcompat.widget.Ahx_2
                val oldTask = presenter.COm8
                oldTask?.callback?.onMenuModeChange(oldTask)
                val view = presenter.COMK as View?
                if (view != null && view.windowToken != null) {
                    if ((payload as LoadTask).isShowing()) {
                        presenter.cOmF = payload as LoadTask
                    } else {
                        // A popup that is not yet showing is shown at offset 0,0 only if it has an
                        // anchor view; without one, cOmF keeps its old value.
                        if ((payload as LoadTask).anchorView != null) {
                            (payload as LoadTask).showPopup(0, 0, false, false)
                            presenter.cOmF = payload as LoadTask
                        }
                    }
                }
                // coMP is cleared in every case, even when the view is detached.
                presenter.coMP = null
            }

            1 -> {
                val host = (target as ResultDispatcher).host
                // A callback created here gets kind 0, and only kind 1 does anything below, so a
                // lazily created callback opens nothing.
                if (host.callback == null) {
                    host.callback = ResultCallback(host, 0)
                }
                val callback = host.callback as ResultCallback
                when (callback.kind) {
                    1 -> {
                        val fragment = callback.receiver as DownloadMainFragment
                        fragment.startActivity(Intent(fragment.myselectedActivity, GalleryActivity::class.java))
                    }
                    else -> {
                    }
                }
            }


            2 -> {
                (payload as RecreationCallbacks).token = target
            }
            3 -> {
                (payload as Application).unregisterActivityLifecycleCallbacks(target as RecreationCallbacks)
            }
            4 -> {
                try {
                    // Prefers the reflective stop method that takes a reason string, and falls
                    // back to the three-argument performStop when that method is null.
                    val method: Method? = ActivityRecreation.performStopWithReason
                    if (method != null) {
                        method.invoke(
                            payload, target, false, "AppCompat recreation"
                        )
                    } else {
                        ActivityRecreation.performStop.invoke(payload, target, false)
                    }
                } catch (e: RuntimeException) {
                    // Only a plain RuntimeException, not a subclass, whose message starts with
                    // "Unable to stop" is rethrown; other runtime exceptions are dropped silently,
                    // and any other Throwable, including a reflective InvocationTargetException,
                    // is logged.
                    if (e.javaClass == RuntimeException::class.java && e.message != null && e.message!!
                            .startsWith("Unable to stop")
                    ) {
                        throw e
                    }
                } catch (e: Throwable) {
                    Log.e("ActivityRecreator", "Exception while invoking performStopActivity", e)
                }
            }
            5 -> {
                androidx.work.PrNlo_2.YhZ().aux(
                    WorkTracker.TAG, "Scheduling work ${(payload as WorkItem).id}"
                )
                (target as WorkTracker).scheduler.schedule(payload as WorkItem)
            }
            6 -> {
                val processor = (target as ConstraintScheduler).workManager.processor
                val id = payload as String?
                val spec: WorkItem? = synchronized(processor.CoYr4) {
                    processor.ahx(id)?.aux
                }
                // Only items with constraints are tracked; the others are left alone.
                if (spec != null && spec.hasConstraints()) {
                    val scheduler = target as ConstraintScheduler
                    // Both maps are written under scheduler.lock with the same COJH(spec) key, so
                    // trackedItems and jobs always change together.
                    synchronized(scheduler.lock) {
                        scheduler.trackedItems.put(kotlin.coroutines.CoYr4_2.COJH(spec), spec)
                        val job = androidx.work.impl.constraints.nJF_2.aux(
                            scheduler.tracker, spec, (scheduler.taskExecutor as WorkExecutor).dispatcher, scheduler
                        )
                        scheduler.jobs.put(kotlin.coroutines.CoYr4_2.COJH(spec), job)
                    }
                }
            }
            7 -> {
                try {
                    (target as Runnable).run()
                } finally {
                    // The finally block makes aux run under coMY even when the task throws; the
                    // exception still propagates afterwards.
                    val executor = payload as androidx.work.impl.utils.COX_2
                    synchronized(executor.coMY) {
                        executor.aux()
                    }
                }
            }

            8 -> {
                try {
                    // 10 is Process.THREAD_PRIORITY_BACKGROUND; here a failure to set it is
                    // ignored and the task still runs.
                    Process.setThreadPriority(10)
                } catch (e: Throwable) {
                    // a failed priority change does not stop the task
                }
                (payload as Runnable).run()
            }
            9 -> {
                // Unlike kind 8, an exception from setThreadPriority here escapes and the payload
                // never runs.
                Process.setThreadPriority(10)
                (payload as Runnable).run()
            }
            10 -> {
                val config = target as ThreadConfig
                // penaltyDeath makes any network access on this thread crash the process; the
                // policy is never reset, so it stays on the thread after the task.
                if (config.strictNetwork) {
                    StrictMode.setThreadPolicy(
                        StrictMode.ThreadPolicy.Builder().detectNetwork().penaltyDeath().build()
                    )
                }
                try {
                    (payload as Runnable).run()
                } catch (e: Throwable) {
                    // Any Throwable from the task goes to errorHandler instead of reaching the
                    // thread.
                    config.errorHandler.handle(e)
                }
            }

            11 -> {
                val state = StartupState.getInstance()
                // The check runs before any first-draw state is set, so a failing check leaves the
                // flags untouched.
                ThreadChecks.check()
                state.firstDrawn.set(true)
                (target as DrawWatcher).state.drawn = true
                val view = (target as DrawWatcher).view
                val listener = payload as ViewTreeObserver.OnDrawListener
                // Removing the listener lets this first-draw handling happen once per view.
                view.viewTreeObserver.removeOnDrawListener(listener)
                (target as DrawWatcher).state.listeners.clear()
            }


            12 -> {
                val component = target as IgniteComponent
                // versionInfo comes from the service's JSON when the component is ready;
                // otherwise, or after a reported and logged Exception, it gets prn_2(false, "").
                component.versionInfo = if (component.isReady()) {
                    try {
                        val version = component.service.version()
                        Helpers.parseVersion(JSONObject(version))
                    } catch (e: Exception) {
                        com.digitalturbine.ignite.authenticator.events.aux_2.aux(
                            com.digitalturbine.ignite.authenticator.events.YhZ_2.ONE_DT_GENERAL_ERROR, e
                        )
                        LogHelper.log(
                            "%s: resolveIgniteServiceVersion : unable to resolve version : %s",
                            "IgniteAuthenticationComponent", e.toString()
                        )
                        androidx.room.prn_2(false, "")
                    }
                } else {
                    androidx.room.prn_2(false, "")
                }
                // The payload is posted to the main thread after versionInfo is set on both paths.
                MainThread.handler.post(payload as Runnable)
            }
            13 -> {
                TaskRunner.process(target as TaskRunner, payload as androidx.work.impl.cOB1_2?)
            }

            14 -> {
                (target as com.unity3d.scar.adapter.common.EJFgt_2).ahx.show(payload as Activity?)
            }
            15 -> {
                (payload as ResultListener).onResult(null)
            }
            16 -> {
                (payload as CompletionListener).onComplete(null)
            }
            17 -> {
                (target as Registry).entries.clear()
            }
            18 -> {
                runWithThreadName()
            }
            19 -> {
                payload as io.reactivex.rxjava3.internal.schedulers.nJR_2
                target as io.reactivex.rxjava3.internal.schedulers.NJT_2
                throw NullPointerException()
            }
            20 -> {
                (target as kotlinx.coroutines.CoYr4_2).YhXde(payload as kotlinx.coroutines.NUPju_2?)
            }
            21 -> {
                (payload as kotlinx.coroutines.CoYr4_2).YhXde(target as HandlerDispatcher?)
            }
            22 -> {
                // runs up to 16 tasks in a row before handing the worker back to the dispatcher
                var count = 0
                var queue: LimitedQueue
                do {
                    try {
                        (payload as Runnable).run()
                    } catch (e: Throwable) {
                        // Exceptions are handed to the coroutine handler with the coI2 context, so
                        // one failing task does not end the loop.
                        kotlinx.coroutines.Com5w2_2.nJF(kotlin.coroutines.CoB_2.coI2, e)
                    }
                    queue = target as LimitedQueue
                    // An empty queue ends the loop without dispatching again.
                    val next = queue.nextTask() ?: return
                    payload = next
                } while (++count < 16 || !queue.dispatcher.isDispatchNeeded(queue))
                // This instance is dispatched again carrying the next task, so the other work of
                // the dispatcher can run in between.
                queue.dispatcher.dispatch(queue, this)
            }
            23 -> {
                (payload as kotlinx.coroutines.selects.YJMde_2).YJMde(
                    target as kotlinx.coroutines.selects.Ahx_2?, UnitObject.INSTANCE
                )
            }
            else -> {
                ContinuationUtils.intercepted(payload as kotlin.coroutines.YJKfr_2<*>)
                    .resumeWith(Helpers.createFailure(target as Exception?))
            }

        }
    }


    /**
     * Appends "-" and the payload to the thread name; a null payload gives a "-null" suffix.
     */
    fun runWithThreadName() {
        val name = Thread.currentThread().name
        Thread.currentThread().name = "${name}-${payload as String?}"


        try {
            drainQueue()
        } finally {
            // The old name is restored even when drainQueue throws.
            Thread.currentThread().name = name
        }

    }

    // Runs the queued tasks for as long as this runnable owns the queue.
    fun drainQueue() {
        val queue = target as SerialQueue
        var list: List<*>? = null

        synchronized(queue.lock) {
            // Only the runner recorded as activeRunner may drain; any other instance returns at
            // once.
            if (queue.activeRunner !== this) return
            list = queue.pending
            if (list == null) return
            // Setting pending to null hands the whole batch to this runner, so later tasks collect
            // in a fresh list.
            queue.pending = null
        }
        var running = true
        // Each round runs one batch, then under the lock either takes the next pending list or
        // gives up ownership. Both happen in one locked step, so pending and activeRunner change
        // together.
        while (running) {
            val current = list
            if (current != null) {
                try {
                    for (item in current) {
                        val runnable = item as Runnable
                        try {
                            // A RuntimeException from one task is swallowed and the rest of the
                            // batch still runs.
                            runnable.run()
                        } catch (e: RuntimeException) {
                            // a failing task does not stop the remaining ones
                        }
                    }
                } catch (e: Throwable) {
                    // Errors and other non-runtime throwables clear activeRunner before being
                    // rethrown, so the queue is not left owned by a runner that has stopped.
                    synchronized(queue.lock) { queue.activeRunner = null }
                    throw e
                }
            }
            synchronized(queue.lock) {
                val next = queue.pending
                if (next != null) {
                    list = next
                    queue.pending = null
                } else {
                    queue.activeRunner = null
                    running = false
                }
            }
        }
    }
}
