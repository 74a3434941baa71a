package com.velvovik.adapters.exchange.api.rendering

import com.velvovik.adapters.exchange.api.exceptions.RenderException
import com.velvovik.adapters.exchange.rendering.views.CreativeListener
import com.velvovik.adapters.exchange.rendering.views.browser.AdBrowserActivity

/**
 * The creative events of a banner view (kind 0 its web creative, 1 its video) for the bridge it
 * renders for: the load result goes to the bridge's request once, a click to its listener and
 * the click-through page.
 */
class ExchangeCallbacks(private val view: ExchangeAdView, private val kind: Int) : CreativeListener {

    override fun onCreativeLoaded() {
        val bridge = view.bridge ?: return
        bridge.onAdLoaded()
        bridge.adRequest = null
    }

    override fun onCreativeFailed(exception: RenderException) = view.reportException(exception)

    /** An event the creative broadcast: "click" (with its URL) or "close". */
    fun onBroadcast(event: String, url: String?) {
        if (event != "click") return
        view.bridge?.onAdClicked()
        if (!url.isNullOrEmpty()) AdBrowserActivity.open(view.context, url)
    }
}

/** The events of a banner's video: its creative's, and a tap on the playing video. */
class VideoListener(view: ExchangeAdView) : CreativeListener by ExchangeCallbacks(view, 1) {
    private val bannerView = view

    fun onVideoClicked() {
        bannerView.bridge?.onAdClicked()
    }
}
