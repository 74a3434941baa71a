package com.velvovik.adapters.exchange.api.rendering

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.widget.FrameLayout
import com.velvovik.adapters.exchange.api.exceptions.RenderException
import com.velvovik.adapters.exchange.configuration.AdUnitConfig
import com.velvovik.adapters.exchange.rendering.bidding.data.bid.Bid
import com.velvovik.adapters.exchange.rendering.bidding.data.bid.BidInfo
import com.velvovik.adapters.exchange.rendering.bidding.interfaces.BidListener
import com.velvovik.adapters.exchange.rendering.views.CreativeListener
import com.velvovik.adapters.exchange.rendering.views.RenderingController
import com.velvovik.adapters.exchange.rendering.views.interstitial.InterstitialDialog
import com.velvovik.adapters.exchange.rendering.views.interstitial.InterstitialPresenter
import errorutil.ExchangeErrors
import java.lang.ref.WeakReference

/**
 * The view of an exchange interstitial: its controller renders the bid's creative here, its
 * presenter shows this view in a full-screen dialog; the listener hears the load, the show and
 * the close.
 */
class InterstitialView(context: Context) : FrameLayout(context), CreativeListener {
    private var listener: BidListener? = null
    val controller = InterstitialController()
    val presenter = InterstitialPresenter()
    var interstitialDialog: InterstitialDialog? = null

    fun setInterstitialViewListener(listener: BidListener?) {
        this.listener = listener
    }

    /** The backdrop behind the creative, 0 clear to 1 opaque black. */
    fun setPubBackGroundOpacity(opacity: Float) {
        setBackgroundColor(Color.argb((opacity * 255).toInt(), 0, 0, 0))
    }

    fun onShown() {
        listener?.onAdShown()
    }

    /** The dialog showing this view was closed. */
    fun onDismissed() {
        interstitialDialog = null
        (parent as? android.view.ViewGroup)?.removeView(this)
        listener?.onAdClosed()
    }

    fun destroy() {
        interstitialDialog?.dismiss()
        controller.release()
        listener = null
    }

    override fun onCreativeLoaded() {
        listener?.onAdLoaded()
    }

    override fun onCreativeFailed(exception: RenderException) {
        listener?.onAdFailedToLoad(ExchangeErrors.toAdError(exception.message))
    }

    inner class InterstitialController {
        lateinit var adConfig: AdUnitConfig
        var activityRef: WeakReference<Activity>? = null
        val loadingManager = LoadingManager()
        internal var rendering: RenderingController? = null

        /** Sets up the rendering of the placement's creative in this view. */
        fun prepare() {
            rendering = RenderingController(context, this@InterstitialView, this@InterstitialView, presenter).also {
                it.adConfig = adConfig
                it.setup()
            }
        }

        fun release() {
            rendering?.release()
            rendering = null
        }
    }

    /** The creatives of the bid being shown (one group), and the one on screen. */
    inner class LoadingManager {
        val loader = Loader()
        var currentIndex = 0
        private var group: CreativeGroup? = null

        fun getCurrentGroup(): CreativeGroup? = group

        inner class Loader {
            fun load(config: AdUnitConfig, bid: Bid) {
                try {
                    val rendering = controller.rendering ?: throw RenderException("Creative failed", "Not prepared")
                    rendering.adViewManager.creativeLoader.load(config, bid)
                    group = CreativeGroup(listOfNotNull(bid.getWinningBid()))
                    currentIndex = 0
                } catch (e: RenderException) {
                    onCreativeFailed(e)
                }
            }
        }
    }

    class CreativeGroup(val items: List<BidInfo>)
}
