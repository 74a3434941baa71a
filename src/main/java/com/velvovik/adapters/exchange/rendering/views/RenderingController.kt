package com.velvovik.adapters.exchange.rendering.views

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.VideoView
import com.velvovik.adapters.exchange.api.exceptions.RenderException
import com.velvovik.adapters.exchange.configuration.AdUnitConfig
import com.velvovik.adapters.exchange.rendering.bidding.data.bid.Bid
import com.velvovik.adapters.exchange.rendering.utils.broadcast.local.LocalBroadcastReceiver
import com.velvovik.adapters.exchange.rendering.views.interstitial.InterstitialPresenter
import java.lang.ref.WeakReference

/** What a creative tells the view that renders it. */
interface CreativeListener {
    fun onCreativeLoaded()

    fun onCreativeFailed(exception: RenderException)
}

/**
 * Renders a bid's creative into a container: its HTML markup in a web view whose page reports
 * clicks and closes (window.exchange.click(url), window.exchange.close()) as local broadcasts of
 * the placement, or, for a video placement, the media file of its VAST markup in a video view.
 * The creative counts as loaded once its markup or media is in the view.
 */
class RenderingController(
    private val context: Context,
    private val listener: CreativeListener,
    private val container: ViewGroup,
    private val presenter: InterstitialPresenter?
) {
    var adConfig: AdUnitConfig? = null
    var activity: WeakReference<Activity?>? = null
    var creativeView: View? = null
        private set
    val adViewManager = AdViewManager()
    private val main = Handler(Looper.getMainLooper())

    /** Makes the view the creative will show in. */
    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    fun setup() {
        val config = adConfig ?: throw RenderException("Initialization failed", "No placement config")
        creativeView = if (config.isVideo()) VideoView(context) else WebView(context).apply {
            settings.javaScriptEnabled = true
            addJavascriptInterface(Bridge(config.broadcastId), "exchange")
        }
    }

    fun release() {
        (creativeView as? WebView)?.destroy()
        (creativeView as? VideoView)?.stopPlayback()
        creativeView?.let { (it.parent as? ViewGroup)?.removeView(it) }
        creativeView = null
    }

    inner class AdViewManager {
        val creativeLoader = CreativeLoader()
    }

    inner class CreativeLoader {
        @Throws(RenderException::class)
        fun load(config: AdUnitConfig?, bid: Bid) {
            val markup = bid.getWinningBid()?.markup
            if (markup.isNullOrEmpty()) throw RenderException("Creative failed", "Bid has no markup")
            when (val view = creativeView ?: throw RenderException("Creative failed", "View not set up")) {
                is VideoView -> {
                    val media = MEDIA_FILE.find(markup)?.groupValues?.get(1)?.trim()
                        ?: throw RenderException("Creative failed", "No media file in VAST")
                    view.setVideoURI(Uri.parse(media))
                    view.setOnCompletionListener { presenter?.onVideoCompleted() }
                }
                is WebView -> view.loadDataWithBaseURL(null, markup, "text/html", "UTF-8", null)
            }
            if (creativeView?.parent == null) {
                container.addView(creativeView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            }
            main.post { listener.onCreativeLoaded() }
        }
    }

    /** The page's calls, sent on as broadcasts of the placement. */
    private inner class Bridge(private val broadcastId: Int) {
        @JavascriptInterface
        fun click(url: String?) = LocalBroadcastReceiver.send(context, broadcastId, "click", url)

        @JavascriptInterface
        fun close() = LocalBroadcastReceiver.send(context, broadcastId, "close", null)
    }

    companion object {
        private val MEDIA_FILE = Regex("<MediaFile[^>]*>\\s*(?:<!\\[CDATA\\[)?(.*?)(?:]]>)?\\s*</MediaFile>", RegexOption.DOT_MATCHES_ALL)
    }
}
