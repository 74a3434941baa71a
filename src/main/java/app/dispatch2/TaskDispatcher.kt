/*
 * Carries three untyped values and an integer opcode, and when run, performs the one action that
 * the opcode selects on those values. run hands off to dispatch, which tests the opcode in a
 * single if/else chain, casts first, second and third to the types that branch expects, and makes
 * the call. No state is shared between instances, and nothing is cached, so each instance does its
 * work once per run on whichever thread calls it. Opcodes 7 and 11 make the same call, opcode 10
 * ignores first, and 9 or any unlisted value falls through to the final branch.
 */
package app.dispatch2

import adrequest.AdRequestHandler
import adrequest.AdScreenHolder
import analytics.AnalyticsCollector
import analytics.AnalyticsSink
import analytics.MediaPeriodQueueTracker
import android.app.Activity
import android.graphics.Rect
import android.util.Pair
import android.view.SurfaceView
import android.view.View
import androidx.fragment.app.EJFgt_2
import androidx.fragment.app.YJKfr_2
import androidx.fragment.app.coVde_2
import androidx.fragment.app.zKT7_2
import androidx.fragment.app.zpt3_2
import androidx.media3.common.Ahx_2
import androidx.media3.exoplayer.CoYr4_2
import androidx.work.PrNlo_2
import androidx.work.impl.COZ_2
import androidx.work.impl.nJY_2
import callback.Callback0
import com.applovin.impl.adview.a_2
import com.applovin.impl.b1_2
import com.applovin.impl.b8_2
import com.applovin.impl.g5_2
import com.applovin.impl.j4_2
import com.applovin.impl.l2_2
import com.applovin.impl.mediation.ads.MaxAdViewImpl
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl
import com.applovin.impl.mediation.d_2
import com.applovin.impl.r0_2
import com.applovin.impl.sdk.ad.b_2
import com.applovin.impl.sdk.network.e_2
import com.applovin.impl.t4_2
import com.applovin.impl.u4_2
import com.applovin.impl.v0_2
import com.applovin.impl.v3_2
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdReviewListener
import com.applovin.mediation.MaxError
import com.applovin.sdk.AppLovinPostbackListener
import com.google.common.collect.ImmutableList
import com.google.common.util.concurrent.ListenableFuture
import com.startapp.sdk.internal.YJN_2
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor
import java.util.concurrent.Future
import java.util.concurrent.ThreadPoolExecutor
import listeners.AdResultListener
import app.media.ToastUtil
import mediasource.MediaLoadData
import mediasource.MediaPeriodId
import playback.VideoSize
import player.SyncCallback
import selection.AdSelectionState
import setup.Initializable
import shim.AdConfig2
import video.VideoListener

/**
 * Runnable that performs one of several deferred actions, selected by [opcode],
 * on the three captured values.
 */
class TaskDispatcher(
    val first: Any?,
    val opcode: Int,
    val second: Any?,
    val third: Any?,
) : Runnable {
    /**
     * Each branch trusts the caller to have packed values of matching types; a mismatch throws
     * from the cast, and a non-null cast of a null value also throws, so the opcode and the three
     * values must be chosen together.
     */
    @Suppress("UNCHECKED_CAST")
    private fun dispatch() {
        // Opcode 0 passes the caller's executor to the font loader and starts loading. The
        // executor is stored under the loader's own lock before load is called, so the assignment
        // is made before loading begins.
        if (opcode == 0) {
            val state = first as AdSelectionState
            val callback = second as ToastUtil
            val executor = third as ThreadPoolExecutor
            try {
                val config = Initializable.createConfig(state.context)
                    ?: throw RuntimeException("EmojiCompat font provider not available on this device.")
                val fontLoader = config.loader as FontLoader
                synchronized(fontLoader.lock) {
                    fontLoader.executor = executor
                }
                config.loader.load(ExecutorCallback(callback, executor))
            } catch (e: Throwable) {
                callback.onFailed(e)
                executor.shutdown()
            }
        } else if (opcode == 1) {
            // Opcode 1 removes the operation only if it is still in the list, so running the same
            // task twice calls coVde_2.aux once; with duplicates, each run removes one entry.
            val awaitingContainerChanges = first as MutableList<Any?>
            val operation = second as zKT7_2
            if (awaitingContainerChanges.contains(operation)) {
                awaitingContainerChanges.remove(operation)
                coVde_2.aux(operation)
            }
        } else if (opcode == 2) {
            // Opcode 2 leaves first unused and passes the rectangle before the view.
            zpt3_2.YJMde(third as Rect, second as View?)
        } else if (opcode == 3) {
            // Opcode 3 first calls the platform endViewTransition for the view on the controller's
            // aux, and only then calls aux on the animation info.
            val controller = first as coVde_2
            val view = second as View?
            val animationInfo: EJFgt_2 = third as YJKfr_2
            controller.aux.endViewTransition(view)
            animationInfo.aux()
        } else if (opcode == 4) {
            // Opcode 4 rebuilds the queue tracker's state from the builder. For example, with a
            // list [A, B] and readingPeriod R, the playing period becomes A and the reading period
            // R; an empty list leaves both as they were. readingPeriod must be non-null whenever
            // the list is non-empty, and the collector's player must be non-null, or the !!
            // throws.
            val owner = first as androidx.media3.exoplayer.COM3_2
            val builder = second as ImmutableList.Builder<MediaPeriodId>
            val readingPeriod = third as MediaPeriodId?
            val list = builder.build()
            val collector = owner.ahx as AnalyticsCollector
            val player = collector.player!!
            val queueTracker = collector.queueTracker
            queueTracker.mediaPeriodQueue = ImmutableList.copyOf(list)
            if (!list.isEmpty()) {
                queueTracker.playingMediaPeriod = list[0]
                queueTracker.readingMediaPeriod = readingPeriod!!
            }
            // The current player period is only looked up when none is stored yet; once it is set,
            // later runs keep it.
            if (queueTracker.currentPlayerMediaPeriod == null) {
                queueTracker.currentPlayerMediaPeriod = MediaPeriodQueueTracker.findCurrentPlayerMediaPeriod(
                    player,
                    queueTracker.mediaPeriodQueue,
                    queueTracker.playingMediaPeriod,
                    queueTracker.period
                )
            }
            queueTracker.updateMediaPeriodTimelines((player as androidx.media3.exoplayer.CoM9_2).nJR())
        } else if (opcode == 5) {
            // Opcode 5 expects a Pair whose first element is an Int window index and whose second
            // is a possibly null MediaPeriodId; the sink must be an AnalyticsCollector.
            val holder = first as androidx.media3.exoplayer.COKH_2
            val pair = second as Pair<*, *>
            val loadData = third as MediaLoadData?
            val sink = holder.cOm2gt5.coJ as AnalyticsSink
            val windowIndex = pair.first as Int
            val mediaPeriodId = pair.second as MediaPeriodId?
            (sink as AnalyticsCollector).onMediaLoadData(windowIndex, mediaPeriodId, loadData)
        } else if (opcode == 6) {
            // Opcode 6 unpacks the pair exactly as opcode 5 does but reports a DRM error with the
            // given exception.
            val holder = first as androidx.media3.exoplayer.COKH_2
            val pair = second as Pair<*, *>
            val exception = third as Exception?
            val sink = holder.cOm2gt5.coJ as AnalyticsSink
            val windowIndex = pair.first as Int
            val mediaPeriodId = pair.second as MediaPeriodId?
            (sink as AnalyticsCollector).onDrmError(windowIndex, mediaPeriodId, exception)
        } else if (opcode == 7) {
            (first as AdConfig2).onInputFormatChanged(
                second as Ahx_2?,
                third as CoYr4_2?
            )
        } else if (opcode == 8) {
            // Opcode 8 sends the handler's request key and data to the screen holder together with
            // the possibly null exception.
            val handler = first as AdRequestHandler
            val screenHolder = second as AdScreenHolder
            val exception = third as Exception?
            screenHolder.onError(handler.requestKey, handler.requestData, exception)
        } else if (opcode == 10) {
            (second as VideoListener).onVideoSizeChanged(third as VideoSize?)
        } else if (opcode == 11) {
            (first as AdConfig2).onInputFormatChanged(
                second as Ahx_2?,
                third as CoYr4_2?
            )
        } else if (opcode == 12) {
            // Opcode 12 does nothing at all, not even running action, when the view has no root
            // surface control, which the platform returns as null for a view that is not attached.
            val helper = first as player.SurfaceSyncHelper
            val view = second as SurfaceView
            val action = third as Runnable
            val rootSurfaceControl = view.rootSurfaceControl
            if (rootSurfaceControl != null) {
                // The new sync group is kept on the helper, and the surface control is added
                // before action runs. checkState throws if the add reports failure, so action is
                // then skipped.
                val syncGroup = YJN_2.YhZ()
                helper.syncGroup = syncGroup
                Initializable.checkState(syncGroup.add(rootSurfaceControl, SyncCallback(0)))
                action.run()
                com.startapp.sdk.internal.YhZ_2.nJF(
                    rootSurfaceControl,
                    com.startapp.sdk.internal.aux_2.YJMde()
                )
            }
        } else if (opcode == 13) {
            // Opcode 13 always throws a NullPointerException out of run.
            throw NullPointerException()
        } else if (opcode == 14) {
            // Opcode 14 runs the block and reports the outcome twice: it updates the live data
            // first, then completes the completer. On success both get the same success value; on
            // any Throwable the live data gets a CoM9_2 wrapping it and the completer fails with
            // it.
            val block = first as Callback0
            val liveData = second as androidx.lifecycle.COm2_2
            val completer = third as androidx.concurrent.futures.CoYr4_2
            try {
                block.invoke()
                val success: androidx.work.cOB1_2 = androidx.work.COH1_2.aux
                liveData.EJFgt(success)
                completer.aux(success)
            } catch (e: Throwable) {
                liveData.EJFgt(androidx.work.CoM9_2(e))
                completer.Ahx(e)
            }
        } else if (opcode == 15) {
            // Opcode 15 blocks on future.get until the work ends. Rescheduling is assumed unless
            // the future yields false.
            val processor = first as COZ_2
            val future: Future<*> = second as ListenableFuture<*>
            val workWrapper = third as androidx.work.impl.ComN_2
            val tag = COZ_2.cOPde
            var reschedule = true
            try {
                reschedule = future.get() as Boolean
            } catch (e: InterruptedException) {
                // Rescheduling stays the default when the result is unavailable.
            } catch (e: ExecutionException) {
                // Rescheduling stays the default when the result is unavailable.
            }
            // Everything below holds the processor's CoYr4 lock, including the listener calls, so
            // listeners run while it is held.
            synchronized(processor.CoYr4) {
                val workId = kotlin.coroutines.CoYr4_2.COJH(workWrapper.aux)
                val workSpecId = workId.workSpecId
                // The entry is removed only when it is still this very wrapper, compared by
                // identity, so a newer wrapper stored under the same work spec id is left alone.
                if (processor.ahx(workSpecId) === workWrapper) {
                    processor.Ahx(workSpecId)
                }
                PrNlo_2.YhZ()
                    .aux(
                        COZ_2.cOPde,
                        COZ_2::class.java.simpleName + " " + workSpecId + " executed; reschedule = " + reschedule
                    )
                // Every listener in the processor's list gets the work id and the reschedule flag,
                // in list order.
                for (listener in processor.coJ as ArrayList<androidx.work.impl.YhXde_2>) {
                    listener.YhZ(workId, reschedule)
                }
            }
        } else if (opcode == 16) {
            // Opcode 16 forwards the work spec id and the possibly null third value to the
            // processor's aux.
            val processor = first as androidx.work.impl.PrNlo_2
            val workSpecId = second as nJY_2
            processor.aux.YJMde(
                workSpecId,
                third as com.velvovik.adapters.exchange.rendering.sdk.YhZ_2?
            )
        } else if (opcode == 17) {
            // From opcode 17 on, each branch passes the three values, unchanged and in order, to
            // one static method, with nullable casts, so null values reach the callee.
            a_2.YJN(
                first as a_2?,
                second as String?,
                third as String?
            )
        } else if (opcode == 18) {
            b1_2.Ahx(
                first as b1_2?,
                second as List<*>?,
                third as AdResultListener?
            )
        } else if (opcode == 19) {
            b1_2.ahx(
                first as b1_2?,
                second as b_2?,
                third as AdResultListener?
            )
        } else if (opcode == 20) {
            b8_2.aux(
                first as b8_2?,
                second as e_2?,
                third as AppLovinPostbackListener?
            )
        } else if (opcode == 21) {
            g5_2.Ahx(
                first as g5_2?,
                second as u4_2?,
                third as t4_2.a_2?
            )
        } else if (opcode == 22) {
            j4_2.YhZ(
                first as j4_2?,
                second as Executor?,
                third as j4_2.b_2?
            )
        } else if (opcode == 23) {
            // Here the order differs from its neighbours: the review listener comes first, then
            // the string, then the ad.
            l2_2.prn(
                first as MaxAdReviewListener?,
                second as String?,
                third as MaxAd?
            )
        } else if (opcode == 24) {
            MaxAdViewImpl.ahx(
                first as MaxAdViewImpl?,
                second as com.applovin.impl.mediation.ads.a_2.a_3?,
                third as d_2.b_2?
            )
        } else if (opcode == 25) {
            MaxFullscreenAdImpl.b_2.Ahx(
                first as MaxFullscreenAdImpl.b_2?,
                second as String?,
                third as MaxError?
            )
        } else if (opcode == 26) {
            com.applovin.impl.sdk.network.b_2.aux(
                first as com.applovin.impl.sdk.network.b_2?,
                second as com.applovin.impl.sdk.network.d_2?,
                third as AppLovinPostbackListener?
            )
        } else if (opcode == 27) {
            v0_2.Ahx(
                first as v0_2?,
                second as r0_2?,
                third as Activity?
            )
        } else if (opcode == 28) {
            v3_2.YhZ(
                first as v3_2?,
                second as String?,
                third as Runnable?
            )
        } else {
            // This final branch serves opcode 9 and any other value not tested above, so an
            // unknown opcode is still cast to these three types.
            v3_2.Ahx(
                first as v3_2?,
                second as View?,
                third as List<*>?
            )
        }
    }

    /**
     * All the work runs on the thread that calls run, and any exception from dispatch propagates
     * to that caller.
     */
    override fun run() {
        dispatch()
    }

}
