/*
 * Runs one small task chosen by an integer index, casting the two values captured at construction
 * to whatever that task expects. An instance is built with an index and two values, and run later
 * takes exactly one branch of a when on index. Most branches hand both values to a static helper
 * or call one method on the first value. A few hold real logic: swapping a video surface, calling
 * a follow-up step after a runnable, capping video playback at a limit, pushing MRAID geometry
 * into a web view and advancing its request queue. Branch 21 creates a new instance with index 22,
 * so its failures are reported through this same dispatcher.
 */
package app.dispatch4

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.SurfaceTexture
import android.os.Message
import android.util.Log
import android.view.MotionEvent
import android.view.Surface
import android.view.View
import android.webkit.WebView
import android.widget.ImageView

import androidx.media3.ui.PlayerView
import androidx.room.nJR_2
import androidx.work.impl.PrNlo_2
import androidx.work.impl.nJY_2

import ads.AdContentError
import ads.ConsentFlow
import debug.DebugConfig
import text.ErrorText
import tracking.StateTracker
import util.ResultHandler
import util.SettingsSnapshot
import work.WorkStopper

import com.applovin.adview.AppLovinFullscreenActivity
import com.applovin.impl.adview.a_2
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl
import com.applovin.impl.sdk.nativeAd.b_2
import com.applovin.impl.sdk.utils.ImageViewUtils
import com.applovin.mediation.adapters.AppLovinAdapterAdViewListener
import com.applovin.sdk.AppLovinAd
import com.velvovik.mediation.core.COZ_2

import java.util.Locale
import java.util.UUID

// Runs one of several posted tasks, selected by index, on the two captured values.
class DispatchRunnable(
    @JvmField val index: Int,
    @JvmField val data1: Any?,
    @JvmField val data2: Any?
) : Runnable {
    /**
     * The casts are unchecked, so an index paired with values of the wrong types fails with
     * ClassCastException when run is called, not when the object is built; any index not listed
     * falls to the else branch.
     */
    override fun run() {
        when (index) {
            0 -> {
                run {
                    val self = data1 as BaseAdContent
                    val surface = data2 as SurfaceTexture
                    // The previous texture and surface are kept so they can be released only after
                    // every video has been given the new surface.
                    val oldTexture = self.texture
                    val oldSurface = self.surface
                    val newSurface = Surface(surface)
                    self.texture = surface
                    self.surface = newSurface
                    // Every entry in videos is pointed at the same new Surface; an empty list just
                    // swaps the fields.
                    for (video in self.videos) {
                        video.coI2.cOB1(newSurface)
                    }
                    // Releasing only after the swap means no video is left holding a released
                    // surface; on the first call both old values are null and the ?. operator
                    // skips the release.
                    oldTexture?.release()
                    oldSurface?.release()
                }
            }

            1 -> PlayerView.aux(data1 as PlayerView?, data2 as Bitmap?)
            2 -> {
                val self = data1 as nJR_2
                val tables = data2 as Array<String>
                val tablesCopy = tables.copyOf()
                throw NullPointerException()
            }
            3 -> {
                // The finally block calls scheduleNext even when the wrapped runnable throws, so
                // the next step is not skipped; the exception itself still propagates out of run.
                val self = data1 as Runnable
                val token = data2 as SettingsSnapshot
                try {
                    self.run()
                } finally {
                    token.scheduleNext()
                }
            }

            4 -> {
                // Calls aux on the processor with the token and the constant 3; the cast throws if
                // processor is not a PrNlo_2.
                val self = data1 as WorkStopper
                val token = data2 as nJY_2
                (self.processor as PrNlo_2).aux(token, 3)
            }

            5 -> {
                val self = data1 as List<androidx.work.impl.constraints.controllers.Ahx_2>
                val constraints = data2 as StateTracker
                // currentState is read again for each constraint; an empty list does nothing.
                for (constraint in self) {
                    constraint.aux(constraints.currentState)
                }
            }

            // The UUID is passed in its string form, the 36-character hyphenated text.
            6 -> kotlinx.serialization.descriptors.CoB_2.nJF(
                data1 as androidx.work.impl.cOm6_2,
                (data2 as UUID).toString()
            )

            // Branches 7 through 13 pass both values straight to static helpers; the nullable
            // casts let null reach the helper instead of failing here.
            7 -> {
                AppLovinFullscreenActivity.aux(
                    data1 as AppLovinFullscreenActivity?,
                    data2 as Long?
                )
            }
            8 -> {
                a_2.EJFgt(
                    data1 as a_2?,
                    data2 as AppLovinAd?
                )
            }
            9 -> a_2.YJMde(data1 as a_2?, data2 as WebView?)
            10 -> a_2.Ahx(
                data1 as a_2?,
                data2 as MotionEvent?
            )

            11 -> {
                b_2.Ahx(
                    data1 as b_2?,
                    data2 as AppLovinNativeAdImpl?
                )
            }
            12 -> ImageViewUtils.Ahx(data1 as ImageView?, data2 as Bitmap?)
            13 -> {
                AppLovinAdapterAdViewListener.aux(
                    data1 as AppLovinAdapterAdViewListener?,
                    data2 as AppLovinAd?
                )
            }
            14 -> {
                val self = data1 as com.velvovik.mediation.core.YJMde_2
                val loadParams = data2 as COZ_2
                // If PRN throws anything, Errors included, loadParams is told through pRN with an
                // AdContentError carrying code 0 and the throwable's text.
                try {
                    self.PRN(loadParams)
                } catch (e: Throwable) {
                    (loadParams as com.velvovik.internal.content.YJN_2)
                        .pRN(AdContentError(0, e.toString()))
                }
            }
            15 -> {
                val self = data1 as ResultHandler
                val msg = data2 as Message
                try {
                    // Reads the string stored under the key value in the message Bundle; a missing
                    // key gives null, which is delivered as the result, while any Exception goes
                    // to the overload of a that takes the exception.
                    val result = msg.data.getString("value")
                    (self.listener as com.velvovik.adapters.exchange.rendering.mraid.handler.aux_2).a(result)
                } catch (ex: Exception) {
                    (self.listener as com.velvovik.adapters.exchange.rendering.mraid.handler.aux_2).a(ex)
                }
            }
            16 -> {
                val self = data1 as com.velvovik.adapters.exchange.rendering.video.aux_2
                val callback = data2 as View
                try {
                    // When the view has no player, the elvis return leaves run at once and aux
                    // keeps its old value.
                    val videoPlayer = ((callback as com.velvovik.adapters.exchange.rendering.video.coVde_2)
                        .getVideoPlayerView()
                        ?: return)
                    val currentPosition = (videoPlayer as com.velvovik.adapters.exchange.rendering.video.YhZ_2)
                        .getCurrentPosition()
                    val duration = self.YJKfr
                    val videoDuration = self.ahx
                    // YJKfr is the limit and -1 turns the check off; with YJKfr = 15000 and a
                    // position of 15200 ms, a message is logged, CoB is called on the player and C
                    // on its COmV, while with -1 nothing is stopped.
                    if ((duration != -1L) && (currentPosition >= duration)) {
                        com.bumptech.glide.YhXde_2.Ahx(
                            3,
                            com.velvovik.adapters.exchange.rendering.video.coVde_2::class.java.name,
                            "VAST duration reached, video interrupted. VAST duration:" + self.YJKfr + " ms, Video duration: " + videoDuration + " ms"
                        )
                        videoPlayer.CoB()
                        (videoPlayer.COmV as com.velvovik.adapters.exchange.rendering.video.coJ_2).C()
                    }
                    // aux takes the current position, except when the position is 0 and aux
                    // already holds a positive value; then it takes ahx, so position 0 with aux
                    // 5000 stores ahx, and position 0 with aux 0 stores 0.
                    if ((currentPosition != 0L) || (self.aux <= 0L)) {
                        self.aux = currentPosition
                    } else {
                        self.aux = videoDuration
                    }
                } catch (th: Exception) {
                    // Any Exception from the casts or the player calls is handed to a helper with
                    // a message prefix and the name aux instead of leaving run.
                    com.mbridge.msdk.video.signal.communication.aux_2.nJF(
                        th,
                        StringBuilder("Getting currentPosition from VideoCreativeView  failed: "),
                        "aux"
                    )
                }
            }
            17 -> {
                val self = data1 as com.velvovik.adapters.exchange.rendering.views.webview.cOPde_2
                val url = data2 as String?
                val externalLinkListener =
                    (self.cOME as com.velvovik.adapters.exchange.rendering.views.webview.YJKfr_2).CoMR
                // When CoMR is null the url is dropped; otherwise it is passed on as is, possibly
                // null.
                externalLinkListener?.a(url)
            }
            18 -> {
                val self = data1 as com.velvovik.adapters.exchange.rendering.views.webview.mraid.YhZ_2
                val callback = data2 as Runnable?
                val context = self.Ahx
                // The screen rect is refilled from display metrics only when a context exists;
                // without one the earlier screen size stays in place.
                if (context != null) {
                    val metrics = context.resources.displayMetrics
                    val w = metrics.widthPixels
                    val h = metrics.heightPixels
                    val screenRect = self.EJFgt.Ahx
                    screenRect.set(0, 0, w, h)
                    self.EJFgt.aux(screenRect, self.EJFgt.ahx)
                }
                // One two-element array serves every getLocationOnScreen call below, each call
                // overwriting x at index 0 and y at index 1.
                val location = IntArray(2)
                val defaultView = self.YJN()
                // When there is no default view, its rect and the rect paired with it keep their
                // earlier values.
                if (defaultView != null) {
                    defaultView.getLocationOnScreen(location)
                    val x = location[0]
                    val y = location[1]
                    val w = defaultView.width
                    val h = defaultView.height
                    val defaultRect = self.EJFgt.YhZ
                    // Rects hold left, top, right and bottom, so a 300 by 250 view at (10, 40)
                    // becomes (10, 40, 310, 290).
                    defaultRect.set(x, y, x + w, y + h)
                    self.EJFgt.aux(self.EJFgt.YhZ, self.EJFgt.YhXde)
                }
                val wvRect = self.EJFgt.YJN
                val wvView = self.ahx
                // Unlike the default view, the web view and parent view are measured with no null
                // check.
                wvView.getLocationOnScreen(location)
                val x = location[0]
                val y = location[1]
                val w = wvView.width
                val h = wvView.height
                wvRect.set(x, y, x + w, y + h)
                self.EJFgt.aux(self.EJFgt.YJN, self.EJFgt.YJMde)
                val parentView = self.YJKfr
                parentView.getLocationOnScreen(location)

                val parentViewX = location[0]
                val parentViewY = location[1]
                val parentViewW = parentView.width
                val parentViewH = parentView.height
                val parentViewRect = self.EJFgt.YJKfr
                parentViewRect.set(parentViewX, parentViewY, parentViewX + parentViewW, parentViewY + parentViewH)
                self.EJFgt.aux(self.EJFgt.YJKfr, self.EJFgt.EJFgt)
                val locationOnScreen = Rect(0, 0,
                    self.EJFgt.YhXde.width(),
                    self.EJFgt.YhXde.height()
                )
                // coJ keeps only the size of YhXde, placed at origin 0,0.
                self.EJFgt.coJ = locationOnScreen
                val webView = self.YhZ
                // Locale.US keeps the %d values in ASCII digits whatever the device locale, so the
                // JavaScript strings parse.
                val format = Locale.US
                val screenSize = self.EJFgt.ahx
                // Each call reads the rect paired with a measured rect in the aux calls above: ahx
                // with the screen, YhXde with the default view, YJMde with the web view and EJFgt
                // with the parent, while onSizeChange reads the web view rect YJN directly.
                webView.Ahx(String.format(format, "mraid.setScreenSize(%d, %d);", screenSize.width(), screenSize.height()))
                webView.Ahx(String.format(format, "mraid.setMaxSize(%d, %d);", self.EJFgt.YhXde.width(), self.EJFgt.YhXde.height()))
                webView.Ahx(String.format(format,"mraid.setCurrentPosition(%d, %d, %d, %d);" , self.EJFgt.YJMde.left, self.EJFgt.YJMde.top, self.EJFgt.YJMde.width(), self.EJFgt.YJMde.height()))
                webView.Ahx(String.format(format,"mraid.setDefaultPosition(%d, %d, %d, %d);" , self.EJFgt.EJFgt.left, self.EJFgt.EJFgt.top, self.EJFgt.EJFgt.width(), self.EJFgt.EJFgt.height()))
                webView.Ahx(String.format(format,"mraid.onSizeChange(%d, %d);" , self.EJFgt.YJN.width(), self.EJFgt.YJN.height()))
                // The optional callback runs after all the geometry calls have been sent and
                // before the queue moves on.
                callback?.run()
                // removeFirst drops the request at the head, taken to be the one just finished,
                // and peekFirst then looks at the next one without removing it, giving null when
                // none is left.
                self.coJ.Ahx.removeFirst()
                val jsTask = self.coJ.Ahx.peekFirst()
                    as com.velvovik.adapters.exchange.rendering.views.webview.mraid.cOPde_2?
                com.bumptech.glide.YhXde_2.Ahx(
                    3, "h", StringBuilder("Request finished. Queue size: ")
                        .append(self.coJ.Ahx.size).toString()
                )
                // The next task gets YhXde set to the size of its aux and its YJN runnable posted
                // to Ahx, so queued requests run one at a time, each started when the one before
                // it ends.
                if (jsTask != null) {
                    jsTask.YhXde = jsTask.aux.size
                    jsTask.Ahx.post(jsTask.YJN)
                }
            }
            // Fills the given Rect with the visible part of view ahx in global coordinates; the
            // boolean result is ignored.
            19 -> {
                (data1 as com.velvovik.adapters.exchange.rendering.views.webview.mraid.YhZ_2)
                    .ahx.getGlobalVisibleRect((data2 as Rect?))
            }
            20 -> (data1 as com.velvovik.adapters.exchange.rendering.views.webview.mraid.YhZ_2)
                .YhZ.YJN((data2 as String?))
            21 -> {
                val self = data1 as com.velvovik.adapters.inmobi.YhXde_2
                val context = data2 as Context
                try {
                    val unit = self.coMd
                    // mlAgent is set only when coMd is a YJN_2; otherwise the explicit
                    // NullPointerException sends control to the catch.
                    val mlAgent = if ((unit is com.velvovik.mediation.YJN_2)) unit else null
                    if (mlAgent == null) {
                        throw NullPointerException("null cannot be cast to non-null type com.velvovik.adapters.inmobi.InMobiBiddingUnit.BiddingAgent")
                    }
                    (mlAgent as com.velvovik.adapters.inmobi.YhZ_2).cOC(context, self)
                } catch (th: Throwable) {
                    // Any throwable, that exception included, is reported by handing a new
                    // instance with index 22 to a helper, so branch 22 later receives the same
                    // self and the throwable.
                    com.velvovik.sdk.base.aux_2.YhXde(DispatchRunnable(22, self, th))
                }
            }
            22 -> {
                val self: com.velvovik.mediation.cOPde_2 =
                    data1 as com.velvovik.adapters.inmobi.YhXde_2
                // The error carries code 0 and the throwable's toString text, such as
                // java.lang.IllegalStateException: msg.
                self.CoM9(AdContentError(0, (data2 as Throwable).toString()))
            }
            23 -> {
                val self = data1 as com.velvovik.internal.mediation.YJN_2
                val selfx = data2 as com.velvovik.internal.mediation.CoYr4_2
                // NJE gets ComN from the second value's cOm2gt5 before cOC is called on the first
                // value.
                self.NJE(selfx.cOm2gt5.ComN)
                self.cOC()
            }
            24 -> {
                val self = data1 as com.velvovik.internal.consent.coJ_2
                val selfx = data2 as ConsentFlow
                // Calls coJ with the flow and the fixed flags false and true.
                self.coJ(selfx, false, true)
            }
            25 -> {
                val self = data1 as com.velvovik.internal.content.screen.Ahx_2
                val selfx = data2 as com.velvovik.internal.content.YhZ_2
                self.cOmV()
            }
            26 -> {
                val self = data1 as com.velvovik.internal.content.screen.YhXde_2
                val selfx = data2 as Activity
                // Acts only when self is the COM3 instance and ComN is set; it then logs a warning
                // naming the activity class and reports error code 13 through EJFgt with that
                // message.
                if (self == com.velvovik.internal.content.screen.YhXde_2.COM3) {
                    val message = self.ComN
                    if (message != null) {
                        Log.println(
                            Log.WARN,
                            "CAS.AI",
                            self.getLogTag() + ": " + "Launch single task ".concat(selfx.javaClass.name)
                        )
                        self.EJFgt(message, AdContentError(13, "Restart launcher activity so impression failed"))
                    }
                }
            }
            27 -> {
                val self = data1 as com.velvovik.internal.content.screen.YhXde_2
                val selfx = data2 as com.velvovik.internal.content.YhZ_2
                try {
                    // The debug line is logged only when cOME is not null, but CoMR runs either
                    // way; a throwable from either is logged at error level with the log tag and
                    // text, not rethrown.
                    if (self.cOME() != null) {
                        DebugConfig.current
                        Log.d("CAS-AI-4.0.1rc5", "Interstitial Ad Shown")
                    }
                    self.CoMR()
                } catch (th: Throwable) {
                    Log.println(
                        Log.ERROR,
                        "CAS.AI",
                        self.getLogTag() + ": On Ad Shown" + ErrorText.withPrefix(": ", th)
                    )
                }
            }
            28 -> {
                val self = data1 as com.velvovik.internal.content.screen.YhXde_2
                val selfx = data2 as com.velvovik.mediation.core.aux_2
                // Passes the second value to comP on the first.
                self.comP(selfx)
            }
            else -> {
                // Indices above 28 and all negative indices land here.
                val self = data1 as com.velvovik.internal.content.YJN_2
                val selfx = data2 as com.velvovik.mediation.core.cOPde_2?
                try {
                    // COmz gets the second value, possibly null, and a null second argument; any
                    // throwable is wrapped with the message Load source ad failed and passed to
                    // pRN.
                    self.COmz(selfx, null)
                } catch (th: Throwable) {
                    self.pRN(com.velvovik.internal.content.YJMde_2("Load source ad failed", th))
                }
            }
        }
    }
}
