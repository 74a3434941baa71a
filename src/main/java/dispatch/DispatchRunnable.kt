/*
 * Runs one of several deferred actions, picked by kind. The actions are: applying a typeface,
 * delivering a value, running a Callable and posting its result back through a Handler, reporting
 * a network error once, stepping an app bar scroll animation, throttling a crash report,
 * forwarding collected signals, registering handlers, binding text, and flagging overlapping
 * slider ticks. Each kind reads payload, arg and owner with its own casts, so the caller must pair
 * a kind with objects of the matching types or run throws ClassCastException. Kind 2 chains into
 * kind 1, and kind 5 reposts itself each animation frame.
 */
package dispatch

import adrequest.AdRequestHandler
import android.content.ComponentName
import android.graphics.Typeface
import android.os.Handler
import android.os.IBinder
import android.util.Log
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import behavior.AppBarScrollBehavior
import callbacks.CallbackRegistry
import com.androidnetworking.error.ANError
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.material.appbar.AppBarLayout
import com.fendeno.sealdownloader.sociali.StoriesResponseHandler
import com.yandex.div.core.view2.divs.widgets.COm2_2
import com.yandex.div.core.view2.divs.z1
import com.yandex.div.core.view2.prn_2
import com.yandex.div2.n10
import consumer.ValueConsumer
import fonts.TypefaceListener
import app.holder.MultiTypeHolder
import installsource.CrashReport
import installsource.SignalsResult
import listeners.ListenerRegistry
import org.json.JSONObject
import request.RequestHolder
import service.ServiceListener
import session.AdSelectionState
import signals.SignalsCallback
import textbinder.TextBinder
import throttle.ReportThrottle
import java.util.Locale
import java.util.concurrent.Callable
import java.util.concurrent.atomic.AtomicInteger

/**
 * The primary constructor takes (payload, arg, owner, kind), while the secondary one takes owner
 * first and the kind second, so both argument orders appear inside this class.
 */
class DispatchRunnable(payload: Any?, arg: Any?, owner: Any?, kind: Int) : Runnable {
    @JvmField
    val payload: Any? = payload
    @JvmField
    val arg: Any? = arg
    @JvmField
    val owner: Any? = owner
    /**
     * Kind is mutable; each value from 0 to 12 has its own branch, and every other value falls
     * through to the slider tick check.
     */
    @JvmField
    var kind: Int = kind

    override fun run() {
        when (kind) {
            // Kind 0: payload is an AdSelectionState whose own payload may hold a
            // TypefaceListener; a null listener skips the call.
            0 -> {
                val state = payload as AdSelectionState
                val typeface = arg as Typeface
                val callback = state.payload as TypefaceListener?
                callback?.applyTypeface(typeface)
            }

            1 -> {
                val valueCallback = payload as ValueConsumer
                valueCallback.accept(arg)
            }

            // Kind 2: any exception from the Callable is swallowed and result stays null, so the
            // consumer is still called, with null.
            2 -> {
                var result: Any? = null
                try {
                    result = (payload as Callable<Any?>).call()
                } catch (ignored: Exception) {
                }
                // The secondary constructor maps (this, 1, successCallback, result) to owner this,
                // kind 1, payload successCallback and arg result, which is exactly what kind 1
                // reads when the Handler runs it.
                val successCallback = arg as ValueConsumer
                (owner as Handler).post(DispatchRunnable(this, 1, successCallback, result))
            }

            3 -> {
                val holder = payload as RequestHolder
                val error = arg as ANError
                // Locking on the holder and checking finished lets the error reach a callback at
                // most once even if several runnables for the same request race; errorCallback
                // takes precedence over responseCallback.
                synchronized(holder) {
                    try {
                        if (!holder.finished) {
                            if (holder.errorCallback != null) {
                                holder.errorCallback!!.onError(error)
                            } else if (holder.responseCallback != null) {
                                val handler = holder.responseCallback as StoriesResponseHandler
                                val mode = handler.mode
                                val fragment = handler.fragment
                                // Mode 1 and the else branch also dismiss the progress dialog and
                                // show a message, while modes 0 and 2 only hide progress1.
                                when (mode) {
                                    0 -> {
                                        error.printStackTrace()
                                        println("response1122334455_storyERROR:getAllHighlights1  " + error.message)
                                        fragment.binding!!.progress1.visibility = View.GONE
                                    }

                                    1 -> {
                                        error.printStackTrace()
                                        println("response1122334455_storyERROR:getFullDetailsOfClickedFeed  " + error.message)
                                        fragment.binding!!.progress1.visibility = View.GONE
                                        fragment.dismissProgressInstagramAndShowMessage()
                                    }

                                    2 -> {
                                        error.printStackTrace()
                                        println("response1122334455_storyERROR:getFullDetailsOfClickedHighlights  " + error.message)
                                        fragment.binding!!.progress1.visibility = View.GONE
                                    }

                                    else -> {
                                        error.printStackTrace()
                                        println("response1122334455_storyERROR:getallStories1  " + error.message)
                                        fragment.binding!!.progress1.visibility = View.GONE
                                        fragment.dismissProgressInstagramAndShowMessage()
                                    }
                                }
                            }
                        }
                        // Set even when already finished; if a callback throws before this line,
                        // the catch below leaves finished false.
                        holder.finished = true
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // Runs outside the lock and also after a failure, since exceptions inside the
                // block are caught.
                holder.release()
            }

            4 -> {
                val listener = owner as ServiceListener
                listener.onServiceConnected(payload as ComponentName?, arg as IBinder?)
            }

            5 -> {
                val child = arg as View?
                if (child != null) {
                    val headerBehavior = owner as AppBarScrollBehavior
                    val scroller = headerBehavior.scroller
                    // A null child or scroller ends the animation without any callback, because
                    // nothing reposts the runnable.
                    if (scroller != null) {
                        if (scroller.computeScrollOffset()) {
                            headerBehavior.applyScroll(
                                payload as CoordinatorLayout?,
                                child,
                                scroller.currY
                            )
                            // Reposting this same runnable advances the scroll once per frame
                            // until computeScrollOffset returns false.
                            child.postOnAnimation(this)
                        } else {
                            // Scrolling has finished; let the app bar behavior settle the layout
                            val layout = payload as CoordinatorLayout
                            @Suppress("UNCHECKED_CAST")
                            val baseBehavior = headerBehavior as AppBarLayout.BaseBehavior<AppBarLayout>
                            val appBarLayout = child as AppBarLayout
                            baseBehavior.CoYr4(layout, appBarLayout)
                            if (appBarLayout.cOmV) {
                                appBarLayout.YhXde(
                                    appBarLayout.YJN(
                                        AppBarLayout.BaseBehavior.YJKfr(layout)
                                    )
                                )
                            }
                        }
                    }
                }
            }

            6 -> {
                val throttle = owner as ReportThrottle
                val report = payload as CrashReport
                val taskSource = arg as TaskCompletionSource<*>

                // The counter is reset only after submit returns.
                throttle.submit(report, taskSource)
                (throttle.counter.count as AtomicInteger).set(0)
                // Exponentially growing delay, capped at one hour
                val baseDelay = 60000.0 / throttle.ratePerMinute
                // Example: ratePerMinute 10 gives baseDelay 6000 ms, and base 2 with jitter() 3
                // gives 8 × 6000 = 48000 ms, logged as 48.00 s; anything above 3600000 ms is
                // clamped by the next line.
                val delay = Math.pow(throttle.base.toDouble(), throttle.jitter().toDouble()) * baseDelay
                val delayCapped = Math.min(3.6E6, delay)
                val formatted = String.format(Locale.US, "%.2f", (delayCapped / 1000.0))
                val delayMessage = "Delay for: $formatted s for report: ${report.reportName}"

                if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
                    Log.d("FirebaseCrashlytics", delayMessage, null)
                }
                try {
                    // Blocks the thread that runs this runnable; an interrupt ends the sleep early
                    // and is swallowed.
                    Thread.sleep(delayCapped.toLong())
                } catch (ex: InterruptedException) {
                }
            }

            7 -> {
                val signalsResult = arg as SignalsResult

                val map = signalsResult.signals as Map<*, *>
                // A non-empty map is sent as its JSON text; an empty map with no error counts as
                // success with an empty string, and only a non-null error reports failure.
                if (map.size > 0) {
                    val jsonObject = JSONObject(map)
                    (payload as SignalsCallback).onSignalsCollected(jsonObject.toString())
                } else {
                    val errorMsg = signalsResult.error as String?
                    if (errorMsg == null) {
                        (payload as SignalsCallback).onSignalsCollected("")
                    } else {
                        (payload as SignalsCallback).onSignalsCollectionFailed(errorMsg)
                    }
                }
            }

            // Kinds 8 to 11 each register a new wrapper around this runnable; the registry type
            // and the wrapper's type code (15, 13, 16, 14) differ per kind.
            8 -> {
                (payload as CallbackRegistry).register(
                    AdRequestHandler(this, 15)
                )
            }

            9 -> {
                (payload as CallbackRegistry).register(
                    MultiTypeHolder(this, 13)
                )
            }

            10 -> {
                (payload as ListenerRegistry).register(
                    AdRequestHandler(this, 16)
                )
            }

            11 -> {
                (payload as ListenerRegistry).register(
                    MultiTypeHolder(this, 14)
                )
            }

            12 -> {
                // Kind 12 passes owner as a nullable prn_2 together with the YJN field of arg.
                val text = (arg as n10).YJN
                (payload as TextBinder).bindText(owner as prn_2?, text)
            }

            else -> {
                // Every kind not matched above lands here, with arg as the COm2_2 view and owner
                // as the z1 binder.
                val sliderView = arg as COm2_2
                if (sliderView.activeTickMarkDrawable != null || sliderView.inactiveTickMarkDrawable != null) {
                    val valueInterval = sliderView.maxValue - sliderView.minValue
                    // Takes the wider of the two tick drawables, treating a missing drawable as
                    // width 0.
                    val w1orw2 = Math.max(
                        sliderView.activeTickMarkDrawable?.intrinsicWidth ?: 0,
                        sliderView.inactiveTickMarkDrawable?.intrinsicWidth ?: 0
                    )
                    // Ticks overlap when one tick per unit of the value range needs more pixels
                    // than the view is wide: 10 px ticks over a 0..50 range need 500 px, which
                    // exceeds a 400 px wide slider.
                    if (w1orw2 * valueInterval > sliderView.width) {
                        val binder = owner as z1
                        var errorExists = false
                        // If this list is null, nothing is recorded even though the ticks overlap.
                        val errors = binder.YJMde?.YhZ
                        if (errors != null) {
                            val messageIterator = errors.listIterator()
                            while (messageIterator.hasNext()) {
                                val error = messageIterator.next() as Throwable
                                // Matching on the message text keeps the same overlap error from
                                // being added twice across repeated runs.
                                if (error.message == "Slider ticks overlap each other.") {
                                    errorExists = true
                                }
                            }
                            if (!errorExists) {
                                val errorCollector = binder.YJMde
                                errorCollector?.let {
                                    val exception = Throwable("Slider ticks overlap each other.")
                                    it.YhZ.add(exception)
                                    // ahx() is called only after a new error has been added.
                                    it.ahx()
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds a kind 6 crash-report task, with throttle as owner, report as payload and taskSource
     * as arg.
     */
    constructor(throttle: ReportThrottle, report: CrashReport, taskSource: TaskCompletionSource<*>) : this(
        throttle,
        6,
        report,
        taskSource
    )

    /**
     * Reorders the arguments for the primary constructor; type becomes kind.
     */
    constructor(owner: Any?, type: Int, payload: Any?, arg: Any?) : this(payload, arg, owner, type)
}
