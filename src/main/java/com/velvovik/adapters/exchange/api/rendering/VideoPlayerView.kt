/*
 * Wraps a RenderingController in a frame layout and acts as its creative listener. When the
 * controller reports the creative loaded, a video creative starts playing and the event passes on
 * to the VideoListener. Failures pass on the same way.
 */
package com.velvovik.adapters.exchange.api.rendering

import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import android.widget.VideoView
import com.velvovik.adapters.exchange.api.exceptions.RenderException
import com.velvovik.adapters.exchange.configuration.AdUnitConfig
import com.velvovik.adapters.exchange.rendering.views.CreativeListener
import com.velvovik.adapters.exchange.rendering.views.RenderingController
import java.lang.ref.WeakReference

/** Plays a bid's VAST video inside a banner; it starts once loaded. */
class VideoPlayerView(context: Context, config: AdUnitConfig?) : FrameLayout(context), CreativeListener {
    private var listener: VideoListener? = null
    private var activity: WeakReference<Activity?>? = null
    /**
     * The controller gets this view as both its listener and the container it adds the creative
     * to, with no interstitial presenter. The placement config is set right after construction.
     */
    val renderingController = RenderingController(context, this, this, null).also { it.adConfig = config }

    fun setVideoViewListener(listener: VideoListener?) {
        this.listener = listener
    }

    /** With true a tap on the video counts as a click on the ad. */
    fun setVideoPlayerClick(enabled: Boolean) {
        // The handler reads listener at tap time, so a listener set later is used and one cleared
        // by release gets nothing. Passing false removes the handler.
        setOnClickListener(if (enabled) OnClickListener { listener?.onVideoClicked() } else null)
    }

    fun setActivity(activity: Activity?) {
        this.activity = WeakReference(activity)
        renderingController.activity = this.activity
    }

    fun release() {
        renderingController.release()
        listener = null
    }

    override fun onCreativeLoaded() {
        (renderingController.creativeView as? VideoView)?.start()
        listener?.onCreativeLoaded()
    }

    override fun onCreativeFailed(exception: RenderException) {
        listener?.onCreativeFailed(exception)
    }
}
