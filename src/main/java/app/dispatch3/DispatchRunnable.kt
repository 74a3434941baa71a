/*
 * Carries four untyped arguments and an integer selector, so one Runnable class can hold many
 * different deferred jobs for an executor or Handler. run() switches on selector and casts each
 * argument to the type that branch expects. Each branch then either does the work inline or passes
 * the four values to a static helper. The caller must supply the arguments in exactly the order
 * and types the chosen branch casts to, or run() throws ClassCastException on whatever thread
 * executes it. The inline branches cover audio track release bookkeeping, per-scheduler work
 * calls, ad view creation with failure reporting, MRAID expand handling and transport event
 * scheduling.
 */
package app.dispatch3

import android.app.Activity
import android.content.Context
import android.media.AudioTrack
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.work.aux_2
import androidx.work.impl.NJE_2
import androidx.work.impl.NJT_2
import androidx.work.impl.WorkDatabase

import com.applovin.adview.AppLovinAdView
import com.applovin.adview.AppLovinAdViewDisplayErrorCode
import com.applovin.adview.AppLovinAdViewEventListener
import com.applovin.adview.AppLovinFullscreenAdViewObserver
import com.applovin.impl.adview.a_2
import com.applovin.impl.b1_2
import com.applovin.impl.f_2
import com.applovin.impl.h2_2
import com.applovin.impl.l2_2
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl
import com.applovin.impl.mediation.d_2
import com.applovin.impl.sdk.c_2
import com.applovin.impl.sdk.j_2
import com.applovin.impl.sdk.utils.ImageViewUtils
import com.applovin.impl.y1
import com.applovin.impl.z1
import com.applovin.mediation.adapter.MaxAdapterError
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener
import com.applovin.sdk.AppLovinAd
import com.chartboost.sdk.ads.Ad
import com.chartboost.sdk.callbacks.StartCallback
import com.chartboost.sdk.impl.u2_2
import com.velvovik.adapters.exchange.rendering.mraid.methods.YJKfr_2
import com.velvovik.adapters.exchange.rendering.mraid.methods.YJN_2
import com.velvovik.adapters.exchange.rendering.mraid.methods.YhXde_2
import com.velvovik.adapters.exchange.rendering.views.webview.mraid.YhZ_2
import com.velvovik.mediation.core.CoB_2
import com.velvovik.mediation.core.coVde_2
import com.inmobi.commons.core.configs.AdConfig
import com.inmobi.media.A7
import com.inmobi.media.L4
import com.inmobi.media.Oc
import com.inmobi.media.Pc
import com.inmobi.media.f6_2
import com.inmobi.media.h_2
import com.inmobi.media.m6_2
import com.inmobi.sdk.InMobiSdk
import com.inmobi.sdk.SdkInitializationListener
import com.ironsource.adapters.ironsource.nativeAd.IronSourceNativeAdAdapter
import com.ironsource.mediationsdk.ads.nativead.AdapterNativeAdData
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd
import com.ironsource.mediationsdk.ads.nativead.interfaces.NativeAdSmashListener
import com.ironsource.mediationsdk.adunit.adapter.internal.nativead.AdapterNativeAdViewBinder
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.qr
import com.ironsource.rr
import com.ironsource.xr
import com.vungle.ads.internal.VungleInitializer
import com.vungle.ads.internal.downloader.AssetDownloadListener
import com.vungle.ads.internal.downloader.DownloadRequest
import com.vungle.ads.internal.load.BaseAdLoader
import com.vungle.ads.internal.load.`BaseAdLoader$assetDownloadListener$1`
import com.vungle.ads.internal.load.`MraidJsLoader$downloadJs$1$2`
import com.vungle.ads.internal.model.AdPayload
import com.yandex.mobile.ads.impl.g21
import com.yandex.mobile.ads.impl.zt0

import transport.EventContext
import transport.LoadTask

import backend.ProxyTarget

import java.io.File

import persistence.EventStore

import org.json.JSONObject

import app.coroutines.ValueHolder

import common.IndexedCallback
import common.WorkId

import backends.DecoratingBackend
import callbacks.ScheduleCallback
import logging.LogWriter
import networks.NetworkNames
import scheduling.EventScheduler
import tasks.IndexedRunnable

/** Runnable that holds four captured arguments and runs the task chosen by [selector]. */
class DispatchRunnable(
    @JvmField val firstArg: Any?,
    @JvmField val secondArg: Any?,
    @JvmField val thirdArg: Any?,
    @JvmField val fourthArg: Any?,
    @JvmField val selector: Int,
) : Runnable {

    override fun run() {
        // A selector value not listed below, such as 17, 29 or a negative number, falls to the
        // final else branch, which casts the arguments for that helper.
        when (selector) {
            0 -> {
                val audioTrack = firstArg as AudioTrack
                val listener = secondArg as AudioOutput.Listener?
                val handler = thirdArg as Handler
                val config = fourthArg as AudioTrackConfig
                // flush() runs before release(), and the listener learns the outcome through its
                // own Handler rather than on this thread.
                try {
                    audioTrack.flush()
                    audioTrack.release()
                } catch (e: Throwable) {
                    // Posting is skipped when the listener is null or the handler's looper thread
                    // has died, because a dead thread would never run the notifier.
                    if (listener != null && handler.looper.thread.isAlive) {
                        // Status 1 is posted on the failure path, and the success path below posts
                        // 0, so the notifier can tell the two apart.
                        handler.post(ReleaseNotifier(listener, config, 1))
                    }
                    // The shared release executor is shut down once no release is pending
                    synchronized(AudioTrackReleaser.releaseLock) {
                        // The count is decremented on failure too; otherwise it could never reach
                        // zero and the executor would never be shut down. Example: with two
                        // releases pending, this one fails, the count goes from 2 to 1 and the
                        // executor stays up.
                        if (--AudioTrackReleaser.pendingReleaseCount == 0) {
                            AudioTrackReleaser.releaseExecutor.shutdown()
                            AudioTrackReleaser.releaseExecutor = null
                        }
                    }
                    // The original error is rethrown only after notification and bookkeeping, so
                    // the executing thread still sees the failure.
                    throw e
                }
                // Reached only when both flush() and release() returned normally.
                if (listener != null && handler.looper.thread.isAlive) {
                    handler.post(ReleaseNotifier(listener, config, 0))
                }
                // This is the same bookkeeping as the failure path, so each run decrements
                // pendingReleaseCount exactly once, whichever path it takes.
                synchronized(AudioTrackReleaser.releaseLock) {
                    if (--AudioTrackReleaser.pendingReleaseCount == 0) {
                        AudioTrackReleaser.releaseExecutor.shutdown()
                        AudioTrackReleaser.releaseExecutor = null
                    }
                }
            }
            1 -> {
                val schedulers = firstArg as List<NJE_2>
                val workId = secondArg as WorkId
                val configuration = thirdArg as aux_2
                val database = fourthArg as WorkDatabase
                for (scheduler in schedulers) {
                    // Each scheduler receives only the id string of the WorkId.
                    scheduler.Ahx(workId.id)
                }
                // Runs once, after every scheduler in the loop has been called, and gets the whole
                // list. An exception inside the loop skips this call.
                NJT_2.Ahx(configuration, database, schedulers)
            }
            // Branches 2 to 12 only cast and forward, so the helper's parameter order decides
            // which field must hold which value.
            2 -> b1_2.aux(firstArg as b1_2, secondArg as a_2, thirdArg as Activity, fourthArg as String)
            3 -> f_2.aux(firstArg as f_2, secondArg as f_2.b_2, thirdArg as String, fourthArg as String)
            4 -> {
                val adView = firstArg as h2_2
                val group = secondArg as ViewGroup
                // The ViewGroup from secondArg is passed last, after the Context and observer, so
                // field order and parameter order differ in this call.
                h2_2.aux(adView, thirdArg as Context, fourthArg as AppLovinFullscreenAdViewObserver, group)
            }
            5 -> l2_2.COX(
                firstArg as AppLovinAdViewEventListener, secondArg as AppLovinAd, thirdArg as AppLovinAdView,
                fourthArg as AppLovinAdViewDisplayErrorCode
            )
            6 -> MaxFullscreenAdImpl.ahx(
                firstArg as MaxFullscreenAdImpl, secondArg as Activity, thirdArg as Context,
                fourthArg as d_2.b_2
            )
            7 -> MaxFullscreenAdImpl.aux(
                firstArg as MaxFullscreenAdImpl, secondArg as String, thirdArg as String,
                fourthArg as Activity
            )
            8 -> c_2.aux(firstArg as c_2, secondArg as File, thirdArg as c_2.c_3, fourthArg as c_2.a_2)
            9 -> ImageViewUtils.YJMde(firstArg as j_2, secondArg as String, thirdArg as ImageView, fourthArg as Uri)
            10 -> z1.Ahx(firstArg as z1, secondArg as String, thirdArg as y1, fourthArg as JSONObject)
            // Fully qualified because the imported c_2 used in branch 8 is a different class, from
            // another package.
            11 -> com.chartboost.sdk.impl.c_2.a(
                firstArg as Ad, secondArg as com.chartboost.sdk.impl.c_2, thirdArg as String,
                fourthArg as String
            )
            12 -> u2_2.a(firstArg as u2_2, secondArg as String, thirdArg as String, fourthArg as StartCallback)
            13 -> {
                val ad = firstArg as com.velvovik.mediation.core.aux_2
                val adapter = secondArg as com.velvovik.adapters.applovin.wrapper.aux_2
                val bannerRequest = thirdArg as CoB_2
                val bundle = fourthArg as Bundle
                try {
                    // The adapter is set as the ad's listener before createView is called.
                    ad.setListener(adapter)
                    // Requires the ad to also be a coVde_2. If it is not, the cast throws and the
                    // catch below reports a failure.
                    val view = (ad as coVde_2).createView(bannerRequest, adapter)
                    (adapter.coMY as MaxAdViewAdapterListener).onAdViewAdLoaded(view, bundle)
                } catch (e: Throwable) {
                    val details = ": " + Log.getStackTraceString(e)
                    // Source id 32 uses the ad's own sourceName. Every other id is mapped to a
                    // name through NetworkNames.
                    val sourceName = if (ad.sourceId == 32) ad.sourceName
                    else NetworkNames.getName(ad.sourceId)
                    // Builds the message "<logTag> > <source>: Create ad view failed", with the
                    // stack trace as details and level 6.
                    LogWriter.log(
                        StringBuilder().append(adapter.logTag).append(" > ").append(sourceName)
                            .append(": Create ad view failed"), details, 6, "CAS.AI"
                    )
                    val error = MaxAdapterError.INTERNAL_ERROR
                    // The adapter receives INTERNAL_ERROR before the ad is destroyed. Destroy
                    // happens only on this failure path, so a loaded view is left with the
                    // listener.
                    adapter.NJE(error)
                    ad.destroy()
                }
            }
            14 -> {
                val expandMethod = firstArg as YJN_2
                val view = secondArg as View
                val properties = thirdArg as com.velvovik.adapters.exchange.rendering.models.internal.c_2
                val listener = fourthArg as YhXde_2
                try {
                    com.bumptech.glide.YhXde_2.Ahx(3, "e", "mraidExpand")
                    (view as com.velvovik.adapters.exchange.rendering.views.webview.cOPde_2).YhXde(properties.b)
                    val expander = expandMethod.YJN
                    val url = properties.b
                    val displayCallback = androidx.fragment.app.YJN_2(23, expandMethod, listener)
                    val expandCallback = IndexedCallback(expander, displayCallback, 17)
                    // The url and the nested callbacks go to expander.Ahx.aux. Any Exception
                    // raised during this call is logged by the catch, but an Error escapes, unlike
                    // in branch 13.
                    expander.Ahx.aux(url, expandCallback)
                } catch (e: Exception) {
                    com.mbridge.msdk.video.signal.communication.aux_2.nJF(
                        e,
                        StringBuilder("mraidExpand failed at displayViewInInterstitial: "), "e"
                    )
                }
            }
            15 -> {
                val expander = firstArg as YJKfr_2
                val url = secondArg as String?
                val context = thirdArg as Context
                val callback = fourthArg as androidx.fragment.app.YJN_2
                val container: YhZ_2 = expander.Ahx
                try {
                    val state = container.YJMde
                    val stateName = state.b()
                    // Expansion proceeds only for a non-empty state name other than loading,
                    // hidden and expanded. For example, "default" goes ahead, while "expanded"
                    // only logs a skip, so a repeated expand is ignored.
                    if (!TextUtils.isEmpty(stateName) && stateName != "loading" && stateName != "hidden"
                        && stateName != "expanded"
                    ) {
                        // The container keeps the current layout params before expander.aux runs.
                        container.cOPde = expander.aux.layoutParams
                        // A null url leaves the state unchanged, but the expand still goes ahead.
                        if (url != null) {
                            state.f(url)
                        }
                        expander.aux(context, callback)
                    } else {
                        com.bumptech.glide.YhXde_2.Ahx(
                            3, "g",
                            "handleExpand: Skipping. Wrong container state: " + stateName
                        )
                    }
                } catch (e: Exception) {
                    com.mbridge.msdk.video.signal.communication.aux_2.nJF(
                        e, StringBuilder("Expand failed: "),
                        "g"
                    )
                }
            }
            16 -> {
                val scheduler = firstArg as EventScheduler
                val context = secondArg as EventContext
                val callback = thirdArg as ScheduleCallback
                val event = fourthArg as LoadTask
                val logger = EventScheduler.LOGGER
                try {
                    // Looks up the backend by name. A missing backend is reported to the callback
                    // as IllegalArgumentException instead of being thrown, and the event goes no
                    // further.
                    val backend: ProxyTarget? = scheduler.backendRegistry.find(context.backendName)
                    if (backend == null) {
                        val message = String.format("Transport backend '%s' is not registered", context.backendName)
                        logger.warning(message)
                        callback.onSchedule(IllegalArgumentException(message))
                    } else {
                        // Requires every registered backend to be a DecoratingBackend. Any other
                        // type throws ClassCastException, which the catch passes to the callback.
                        val decorated: LoadTask = (backend as DecoratingBackend).decorate(event)
                        val guard = scheduler.guard
                        val task = IndexedRunnable(scheduler, 8, context, decorated)
                        (guard as EventStore).runGuarded(task)
                        callback.onSchedule(null)
                    }
                } catch (e: Exception) {
                    // Only the exception message is logged here; the exception itself goes to the
                    // callback.
                    logger.warning("Error scheduling event " + e.message)
                    callback.onSchedule(e)
                }
            }
            // The String comes first here, ahead of the A7 instance it is passed with.
            18 -> A7.a(firstArg as String, secondArg as A7, thirdArg as JSONObject, fourthArg as String)
            19 -> Oc.b(firstArg as h_2, secondArg as AdConfig, thirdArg as Pc, fourthArg as L4)
            20 -> m6_2.a(firstArg as m6_2, secondArg as Context, thirdArg as String, fourthArg as f6_2)
            21 -> InMobiSdk.a(
                firstArg as Context, secondArg as SdkInitializationListener, thirdArg as String,
                fourthArg as JSONObject
            )
            22 -> IronSourceNativeAdAdapter.aux(
                firstArg as IronSourceNativeAdAdapter, secondArg as JSONObject,
                thirdArg as NativeAdSmashListener, fourthArg as String
            )
            23 -> LevelPlayNativeAd.YhXde(
                firstArg as LevelPlayNativeAd, secondArg as AdapterNativeAdData,
                thirdArg as AdapterNativeAdViewBinder, fourthArg as AdInfo
            )
            // Two Context values are taken, from the first and fourth positions.
            24 -> xr.aux(firstArg as Context, secondArg as qr, thirdArg as rr, fourthArg as Context)
            25 -> VungleInitializer.YhZ(
                firstArg as Context, secondArg as String, thirdArg as VungleInitializer,
                fourthArg as ValueHolder
            )
            // The name is written in backticks because it contains $ characters.
            26 -> `BaseAdLoader$assetDownloadListener$1`.aux(
                firstArg as File,
                secondArg as `BaseAdLoader$assetDownloadListener$1`, thirdArg as DownloadRequest, fourthArg as BaseAdLoader
            )
            27 -> `MraidJsLoader$downloadJs$1$2`.Ahx(
                firstArg as AssetDownloadListener.DownloadError,
                secondArg as DownloadRequest, thirdArg as AdPayload, fourthArg as File
            )
            // Three File values are passed, in the first, second and fourth positions, with the
            // payload third.
            28 -> `MraidJsLoader$downloadJs$1$2`.aux(firstArg as File, secondArg as File, thirdArg as AdPayload, fourthArg as File)
            else -> g21.aux(firstArg as Context, secondArg as zt0, thirdArg as g21.a_2, fourthArg as g21)
        }
    }
}
