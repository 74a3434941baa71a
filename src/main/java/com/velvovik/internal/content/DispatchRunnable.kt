/*
 * Runs one deferred action picked by the integer kind, casting target and argument to whatever
 * types that branch expects, so a caller must pair each kind with matching objects or the cast
 * throws at run time. The runnable holds no state of its own beyond its three fields. Branches act
 * only on their target: some invoke callbacks and log their failures, some update fields on the
 * target or on shared counters under a lock, and some swap or release resources. The secondary
 * constructor is a shortcut for kind 1.
 */
package com.velvovik.internal.content

import YJMde.comP_2
import android.app.Activity
import android.app.job.JobParameters
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.SurfaceTexture
import android.media.AudioTrack
import android.os.StrictMode
import android.util.Log
import android.view.Surface
import androidx.concurrent.futures.coJ_2
import androidx.work.impl.coM8_2
import com.velvovik.adapters.exchange.rendering.sdk.ListenerEvent
import com.velvovik.internal.integration.IntegrationInfo
import com.velvovik.internal.integration.IntegrationView
import com.velvovik.internal.mediation.AdUtils
import com.velvovik.internal.services.AdUnitManager
import com.velvovik.internal.services.ReturnAdManager
import com.velvovik.internal.services.SdkServices
import com.velvovik.mediation.api.AdEventListener
import com.velvovik.mediation.core.AdResult
import com.velvovik.mediation.core.AdUnit
import com.velvovik.mediation.core.UiLoader
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.android.exoplayer2.COdmV_2
import com.google.android.exoplayer2.Com5w2_2
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.NJJhy_2
import com.google.android.exoplayer2.NUPju_2
import com.google.android.exoplayer2.PrK_2
import com.google.android.exoplayer2.zpt5_2
import com.google.android.exoplayer2.zptd_2
import com.google.common.cache.RemovalListener
import com.google.common.cache.RemovalListeners
import com.google.common.cache.RemovalNotification
import errors.AdError
import java.util.concurrent.Callable
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import k4.COX_2
import k4.nJF_2
import app.util.Uptb_2
import s2.NJE_2
import t3.COK1_2
import remoteconfig.LogUtils
import x2.COZ_2
import app.shim.DimensionUtils

/**
 * Runnable that performs one of several deferred actions, selected by [kind],
 * on [target] with [argument].
 */
class DispatchRunnable(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val argument: Any?
) : Runnable {

    /**
     * The parameters are swapped on the way through: listener becomes target and the request
     * becomes argument, which is the layout branch 1 reads.
     */
    constructor(adLoader: ContentRequest, listener: AdEventListener) : this(1, listener, adLoader)

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        // A null or wrongly typed target or argument fails at the first cast in its branch, before
        // any side effect in that branch.
        when (kind) {
            // The target must satisfy two casts, first to AdResult and then to UiLoader, before
            // loadUi is called.
            0 -> (target as AdResult).let {
                val request = argument as ContentRequest
                try {
                    (it as UiLoader).loadUi(request)
                } catch (e: ActivityNotFoundException) {
                    // This clause is listed before the Throwable clause so it matches first; this
                    // failure is reported through LogUtils.failRequest with code 0 instead of
                    // reaching onLoadFailed.
                    LogUtils.failRequest(0, "Required context (Activity) not found", request)
                } catch (e: Throwable) {
                    // Any other Throwable, including Errors, is wrapped and passed to
                    // onLoadFailed; an exception thrown by onLoadFailed itself escapes run.
                    ErrorResult("Loader UI exception", e).let { request.onLoadFailed(it) }
                }
            }
            1 -> {
                val adLoader = argument as ContentRequest
                val listener = target as AdEventListener
                AdUtils.attachCallback(adLoader, listener)
            }
            // A callback failure is logged at ERROR with the target's logTag and is not rethrown,
            // so the calling thread carries on.
            2 -> (target as BaseAdLoader2).let {
                val error = argument as AdError
                try {
                    it.onAdFailed(error)
                } catch (e: Throwable) {
                    val details = LogUtils.formatError(": ", e)
                    Log.println(Log.ERROR, "CAS.AI", it.logTag + ": On Ad Failed" + details)
                }
            }
            // Follows the same pattern as branch 2, but for the impression callback.
            3 -> (target as BaseAdContent).let {
                val content = argument as CasAdContent
                try {
                    it.onAdImpression(content)
                } catch (e: Throwable) {
                    val details = LogUtils.formatError(": ", e)
                    Log.println(Log.ERROR, "CAS.AI", it.logTag + ": On Ad Impression" + details)
                }
            }
            // Branches 4 and 5 have no handler, so any exception from the call propagates to the
            // thread running this runnable.
            4 -> (target as IntegrationView).let {
                val impression = argument as IntegrationInfo
                it.showInfo(impression)
            }
            5 -> (target as AdUnitManager).let {
                val ad = argument as AdUnit
                it.handleAdUnit(ad)
            }
            6 -> (target as Activity).let {
                val appState = argument as ReturnAdManager
                val screenUnlocked = DimensionUtils.isScreenUnlocked(it)
                // An unlocked screen gives VERBOSE (2) and a locked one gives WARN (5). Only
                // VERBOSE is at or below DEBUG (3), so the unlocked case logs only when debugMode
                // is set, while the locked case always logs.
                val priority = if (screenUnlocked) Log.VERBOSE else Log.WARN
                // Verbose and debug messages are only printed in debug mode.
                if (priority <= Log.DEBUG) {
                    if (SdkServices.debugMode) {
                        Log.println(
                            priority, "CAS.AI",
                            "Return to app Ad: Detect app foreground but screen is still locked"
                        )
                    }
                } else {
                    Log.println(
                        priority, "CAS.AI",
                        "Return to app Ad: Detect app foreground but screen is still locked"
                    )
                }

                // showAd runs only when the screen is unlocked; otherwise the branch ends after
                // logging.
                if (screenUnlocked) {
                    appState.showAd(it)
                }
            }
            7 -> (target as JobInfoSchedulerService).let {
                val params = argument as JobParameters
                // The false argument tells the job scheduler not to reschedule the finished job.
                it.jobFinished(params, false)
            }

            8 -> (target as NJJhy_2).let {
                val update = argument as NUPju_2
                // pRN counts down by update.ahx, and the block from the zero check on runs only
                // once it reaches 0. For example, pRN 3 with ahx 2 leaves 1 and skips that block;
                // a later update with ahx 1 brings it to 0 and runs it.
                it.pRN -= update.ahx
                val pendingAcks = it.pRN
                // Setting Com5w2 here is what allows the start-position logic below to run for
                // this update or a later one.
                if (update.YhZ) {
                    it.PRN = update.YhXde
                    it.Com5w2 = true
                }
                if (update.YJN) {
                    it.cOm6 = update.YJMde
                }
                if (pendingAcks == 0) {
                    val timeline = update.Ahx.aux
                    // cOmF and COJH are reset only when the stored timeline's COX() is false and
                    // the new timeline's COX() is true.
                    if (!it.ComB.aux.COX() && timeline.COX()) {
                        it.cOmF = -1
                        it.COJH = 0L
                    }
                    if (!timeline.COX()) {
                        val timelines = (timeline as zpt5_2).COMK.asList()
                        // The loop writes CoB by position, so CoB needs an entry for each index of
                        // timelines; the equal-size check is handed to Uptb_2.COX first.
                        Uptb_2.COX(timelines.size == it.CoB.size)
                        for (index in timelines.indices) {
                            (it.CoB[index] as com.google.android.exoplayer2.nJY_2).Ahx =
                                timelines[index] as COdmV_2
                        }
                    }
                    // When Com5w2 is false, there is no discontinuity and the start keeps the
                    // literal. When Com5w2 is true and both Ahx and YhZ match ComB, there is no
                    // discontinuity either. Otherwise the start is computed.
                    var discontinuity = true
                    var startPositionUs = -9223372036854775807L
                    if (it.Com5w2) {
                        if (update.Ahx.Ahx == it.ComB.Ahx && update.Ahx.YhZ == it.ComB.COZ) {
                            discontinuity = false
                        }
                        if (discontinuity) {
                            if (!timeline.COX() && !update.Ahx.Ahx.aux()) {
                                val info = update.Ahx
                                val period = it.coVde
                                // CoMR is read from the same period object only after YJKfr has
                                // been called with it.
                                timeline.YJKfr(info.Ahx.aux, period)
                                // For example, info.YhZ 5000 with period.CoMR 200 gives a
                                // startPositionUs of 5200.
                                startPositionUs = info.YhZ + period.CoMR
                            } else {
                                startPositionUs = update.Ahx.YhZ
                            }
                        }
                    } else {
                        startPositionUs = -9223372036854775807L
                        discontinuity = false
                    }
                    // The flag is cleared before COK1, so a later update sets it again only if its
                    // own YhZ is true.
                    it.Com5w2 = false
                    it.COK1(update.Ahx, 1, it.cOm6, false, discontinuity, it.PRN, startPositionUs, -1, false)
                }
            }
            9 -> {
                target as PrK_2
                val message = argument as zptd_2
                try {
                    synchronized(message) {}
                    try {
                        message.aux.handleMessage(message.YhZ, message.YhXde)
                    } finally {
                        // The finally block calls Ahx(true) whether handleMessage returns or
                        // throws.
                        message.Ahx(true)
                    }
                } catch (e: ExoPlaybackException) {
                    j4.CoB_2.YhZ(
                        "ExoPlayerImplInternal",
                        "Unexpected error delivering message on external thread.",
                        e
                    )
                    // Only ExoPlaybackException is logged and rewrapped; other exceptions pass
                    // through unwrapped after the finally has run.
                    throw RuntimeException(e)
                }
            }
            10 -> (target as z.coVde_2).let {
                val name = argument as String
                val listener = it.COm8 as com.google.android.exoplayer2.nJR_2
                val collector = listener.coI2.COZ as NJE_2
                val eventTime = collector.coJ()
                // The same eventTime goes both to COR and into the built event. Branches 18 and 20
                // follow this shape with their own codes.
                collector.COR(eventTime, 1012, s2.CoB_2(eventTime, name, 1))
            }
            11 -> (target as AudioTrack).let {
                val transferListener = argument as comP_2
                try {
                    it.flush()
                    it.release()
                } finally {
                    // The finally block runs YJMde and the counter update even when flush or
                    // release throws.
                    transferListener.YJMde()
                    // COM3 changes only under the CoMe lock. cOM9 is shut down and nulled only on
                    // the decrement that reaches 0: with two tracks releasing, 2 becomes 1 and
                    // cOM9 is kept, then 1 becomes 0 and it is shut down.
                    synchronized(t2.PrK_2.CoMe) {
                        t2.PrK_2.COM3--
                        if (t2.PrK_2.COM3 == 0) {
                            t2.PrK_2.cOM9.shutdown()
                            t2.PrK_2.cOM9 = null
                        }
                    }
                }
            }
            12 -> (target as w2.YJN_2).let {
                val v = argument as Com5w2_2
                val manager = it.coMY
                // Nothing happens unless manager.cOC is nonzero and COm8 is false; in that case
                // NJE must be non-null or the !! throws.
                if (manager.cOC != 0 && !it.COm8) {
                    val looper = manager.NJE!!
                    it.cOm2gt5 = manager.YhXde(looper, it.coI2, v, false)
                    // The result is stored in cOm2gt5 before the target is registered in
                    // manager.coVde.
                    manager.coVde.add(it)
                }
            }
            13 -> (target as r3.COR_2).let {
                val value = argument as r3.CoB_2
                r3.CoB_2.`access$300`(value, it.Ahx.COR)
            }
            14 -> (target as COK1_2).let {
                val value = argument as x2.nJY_2
                // cOm2N takes the value itself only while com4 is null; otherwise it becomes a new
                // COZ_2 built from the literal.
                it.cOm2N =
                    if (it.com4 == null) value else COZ_2(-9223372036854775807L)
                it.COmV = value.durationUs
                // COMF is true only when COM8 is false and durationUs equals the literal. For
                // example, that literal gives COMF true and COKH 7, while a duration of 10000000
                // gives false and 1.
                it.COMF = !it.COM8 && value.durationUs == -9223372036854775807L
                it.COKH =
                    if (it.COMF) 7 else 1
                // COmV is assigned above so nJF receives the duration just stored.
                it.COMJgt7.nJF(it.COmV, value.isSeekable, it.COMF)
                // cOPde runs only while coMP is false.
                if (!it.coMP) it.cOPde()
            }
            15 -> {
                COMF.Ahx_2.NJE((target as app.shim.YJMde_2).COm8)
                throw NullPointerException()
            }
            16 -> {
                target as coM8_2
                throw NullPointerException()
            }
            17 -> (target as j4.NJT_2).let {
                val reportBuilder = argument as h4.COR_2
                // The request comes from the target's YhZ() and is passed into the report builder.
                val request = it.YhZ()
                reportBuilder.aux(request)
            }
            18 -> (target as COX_2).let {
                val name = argument as String
                val collector = (it.Ahx as com.google.android.exoplayer2.nJR_2).coI2.COZ as NJE_2
                val eventTime = collector.coJ()
                collector.COR(eventTime, 1019, s2.CoB_2(eventTime, name, 0))
            }
            19 -> (target as COX_2).let {
                val value = argument as nJF_2
                val player = (it.Ahx as com.google.android.exoplayer2.nJR_2).coI2
                // COMH is stored on the player before the event carrying the same value is sent
                // through cOPde.
                player.COMH = value
                val event = ListenerEvent(value, 20)
                player.cOPde.cOC(25, event)
            }
            20 -> (target as COX_2).let {
                val error = argument as Exception
                val collector = (it.Ahx as com.google.android.exoplayer2.nJR_2).coI2.COZ as NJE_2
                val eventTime = collector.coJ()
                collector.COR(eventTime, 1030, s2.coJ_2(eventTime, error, 0))
            }
            21 -> (target as l4.EJFgt_2).let {
                val surface = argument as SurfaceTexture
                val preservedTexture: SurfaceTexture? = it.COMJgt7
                val preservedSurface: Surface? = it.COMK
                // The old texture and surface are captured before the fields are overwritten, so
                // they can still be released afterwards.
                val newSurface = Surface(surface)
                it.COMJgt7 = surface
                it.COMK = newSurface
                // Iterating a CopyOnWriteArrayList walks a snapshot, so listeners added during the
                // loop do not receive this surface.
                for (jr in it.coI2 as CopyOnWriteArrayList<com.google.android.exoplayer2.nJR_2>) {
                    jr.coI2.coM8(newSurface)
                }
                // The old objects are released only after every listener has been handed the new
                // surface; on the first call both are null and nothing is released.
                if (preservedTexture != null) {
                    preservedTexture.release()
                }
                if (preservedSurface != null) {
                    preservedSurface.release()
                }
            }
            22 -> (target as RemovalListener<Any?, Any?>).let {
                RemovalListeners.aux(it, argument as RemovalNotification<Any?, Any?>)
            }
            23 -> (target as d6.cOC_2).let {
                val provider = argument as b7.YhZ_2
                // provide may succeed only while Ahx still holds the d6.cOC_2.YhZ marker; a second
                // call throws.
                if (it.Ahx !== d6.cOC_2.YhZ) {
                    throw IllegalStateException("provide() can be called only once.")
                }
                // Under the lock, the pending handler is taken, the field is cleared and the
                // provider is stored; the handler is then invoked outside the lock.
                val handler = synchronized(it) {
                    val pending = it.aux
                    it.aux = null
                    it.Ahx = provider
                    pending
                }
                handler.CoYr4(provider)
            }
            24 -> (target as d6.CoB_2).let {
                val provider = argument as b7.YhZ_2
                synchronized(it) {
                    // While Ahx is null, providers are queued in aux; once Ahx exists,
                    // provider.get() is added to it directly, and both paths hold the lock on the
                    // target.
                    if (it.Ahx == null) {
                        it.aux.add(provider)
                    } else {
                        it.Ahx.add(provider.get())
                    }
                }
            }
            26 -> (target as e6.aux_2).let {
                val command = argument as Runnable
                // Thread priority and, when coMY is non-null, the StrictMode policy are applied to
                // the current thread before command runs, and they stay in effect on that thread
                // afterwards.
                android.os.Process.setThreadPriority(it.COm8)
                it.coMY?.let(StrictMode::setThreadPolicy)
                command.run()
            }
            27 -> (target as Callable<*>).let {
                val holder = argument as app.holder.YhZ_2
                try {
                    // A normal result goes to EJFgt and any Exception goes to coJ, both on the
                    // same future taken from holder.cOm2gt5; Errors are not caught.
                    val result = it.call()
                    val future: coJ_2 = holder.cOm2gt5 as e6.YJKfr_2
                    future.EJFgt(result)
                } catch (e: Exception) {
                    val future: coJ_2 = holder.cOm2gt5 as e6.YJKfr_2
                    future.coJ(e)
                }
            }
            28 -> (target as o6.Ahx_2).let {
                val countDownLatch = argument as CountDownLatch
                try {
                    val transport = it.YJKfr
                    val priority = f2.YhXde_2.HIGHEST
                    // Only a transport of type i2.nJF_2 is acted on; any other type leads to a
                    // warning, logged only if that level is enabled for the tag.
                    if (transport is i2.nJF_2) {
                        val context = transport.aux.ahx(priority)
                        i2.nJR_2.aux().YhZ.aux(context, 1)
                    } else {
                        val tag = Uptb_2.PrNlo("ForcedSender")
                        if (Log.isLoggable(tag, Log.WARN)) {
                            Log.w(tag, String.format("Expected instance of `TransportImpl`, got `%s`.", transport))
                        }
                    }
                } catch (e: Exception) {
                    // Failures are ignored; the latch is released in any case.
                }
                // countDown sits after the try/catch, so waiters are released whether the block
                // finished or an Exception was swallowed.
                countDownLatch.countDown()
            }
            else -> (target as h7.CoYr4_2).let {
                // This else branch handles every kind not matched above, including negative
                // values.
                val intent = argument as Intent
                h7.CoYr4_2.aux(intent)
            }
        }
    }
}
