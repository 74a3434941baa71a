/*
 * A FrameLayout that renders an exchange bid either as a regular creative through a
 * RenderingController or as video through a VideoPlayerView, sharing its adConfig with whichever
 * controller it creates. renderBid also registers a local broadcast receiver keyed by the config's
 * broadcastId, whose events go to ExchangeCallbacks. Render failures reach the bridge's pending ad
 * request through reportException. release, which runs on detach, clears the config, bridge,
 * players and receiver, after which every call that reads adConfig with !! throws.
 */
package com.velvovik.adapters.exchange.api.rendering

import android.app.Activity
import android.app.Application
import android.widget.FrameLayout
import androidx.annotation.NonNull
import androidx.annotation.Nullable
import com.velvovik.adapters.exchange.api.exceptions.RenderException
import com.velvovik.adapters.exchange.bridge.BannerAdBridge
import com.velvovik.adapters.exchange.configuration.AdUnitConfig as AdConfig2
import com.velvovik.adapters.exchange.rendering.bidding.data.bid.Bid
import com.velvovik.adapters.exchange.rendering.utils.broadcast.local.LocalBroadcastReceiver
import com.velvovik.adapters.exchange.rendering.views.RenderingController
import com.velvovik.adapters.exchange.rendering.views.interstitial.InterstitialPresenter
import com.velvovik.internal.content.ContentRequest
import errorutil.ExchangeErrors
import java.lang.ref.WeakReference

class ExchangeAdView constructor(
    application: Application, adConfig: AdConfig2
) : FrameLayout(application) {

    var adConfig: AdConfig2? = adConfig
    private var renderView: RenderingController? = null
    private var interstitialView: InterstitialPresenter? = InterstitialPresenter()
    private var videoView: VideoPlayerView? = null

    private var broadcastReceiver: LocalBroadcastReceiver? = null

    var bridge: BannerAdBridge? = null

    /**
     * The lambda reads callbacks only when an event arrives, so it works even though callbacks is
     * declared below and initialized later in construction.
     */
    private val handler = LocalBroadcastReceiver.Listener { event, url -> callbacks.onBroadcast(event, url) }
    private val callbacks = ExchangeCallbacks(this, 0)
    private val videoListener = VideoListener(this)

    @Throws(RenderException::class)
    fun renderBid(bid: Bid) {
        val controller = RenderingController(context, callbacks, this, interstitialView)
        renderView = controller
        val config = adConfig
        controller.adConfig = config
        controller.setup()
        controller.adViewManager.creativeLoader.load(config, bid)
        // Registration follows the start of the creative load and needs adConfig still set, so
        // this throws after release.
        val receiver = LocalBroadcastReceiver(adConfig!!.broadcastId, handler)
        broadcastReceiver = receiver
        receiver.register(context, receiver)
    }

    @Throws(RenderException::class)
    fun renderVideo(bid: Bid) {
        val video = VideoPlayerView(context, adConfig)
        videoView = video
        video.setVideoViewListener(videoListener)
        video.setVideoPlayerClick(true)
        val config = adConfig
        val controller = video.renderingController
        controller.adConfig = config
        controller.setup()
        controller.adViewManager.creativeLoader.load(config, bid)
        // Only the video path adds a child here; renderBid adds none itself and only passes this
        // view to RenderingController.
        addView(video)
    }

    fun reportException(exception: RenderException) {
        val bridge = bridge
        if (bridge != null) {
            ExchangeErrors.log(exception, bridge.unitId)
            val listener = bridge.adRequest
            if (listener != null) {
                // The message is mapped to an ad error and handed to the request, which must be a
                // ContentRequest or the cast throws.
                val error = ExchangeErrors.toAdError(exception.message)
                (listener as ContentRequest).onError(error)
            }
            // The load result is delivered only once
            bridge.adRequest = null
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        release()
    }

    fun setActivityForVideo(
        @NonNull activity: Activity?
    ) {
        videoView?.setActivity(activity)
        // The rendering controller gets only a weak reference, so it does not keep the Activity
        // alive.
        renderView?.activity = WeakReference(activity)
    }

    @Nullable
    fun getOrtbConfig(): String? {
        // Valid only before release; afterwards adConfig is null and !! throws.
        return adConfig!!.ortbConfig
    }

    fun setOrtbConfig(@Nullable ortbConfig: String?) {
        adConfig!!.ortbConfig = ortbConfig
    }

    fun release() {
        adConfig = null
        bridge = null
        interstitialView = null
        // videoView is released but kept, while renderView and broadcastReceiver are nulled so a
        // second release skips them.
        videoView?.release()
        renderView?.let {
            it.release()
            renderView = null
        }
        broadcastReceiver?.let {
            it.unregister(it)
            broadcastReceiver = null
        }
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }


}
