package com.velvovik.adapters.exchange.bridge

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.velvovik.adapters.exchange.api.exceptions.RenderException
import com.velvovik.adapters.exchange.api.rendering.ExchangeAdView
import com.velvovik.adapters.exchange.rendering.bidding.data.bid.Bid
import com.velvovik.adapters.exchange.rendering.utils.helpers.RenderingUtils
import com.velvovik.internal.content.ContentRequest
import com.velvovik.internal.content.banner.BannerContent
import com.velvovik.internal.services.SdkServices
import com.velvovik.mediation.api.AdEventListener2 as AdEventListener
import com.velvovik.mediation.core.AdAgent
import com.velvovik.mediation.core.AdLoader2 as AdCallbacks
import com.velvovik.mediation.core.AdRequest2 as AdLoadParams
import com.velvovik.mediation.core.AdViewFactory
import com.velvovik.mediation.core.BannerAd2 as BannerAd
import java.util.regex.Pattern

class BannerAdBridge(id: String, val view: ExchangeAdView, val bid: Bid) : AdAgent(8, id), AdViewFactory, AdCallbacks {

    lateinit var ad: BannerAd

    override fun load(info: AdLoadParams) {
        val services = SdkServices.contextService
        val context = services.requireApplication()

        // Both casts throw ClassCastException unless the params are a ContentRequest that is also
        // a BannerAd.
        ad = (info as ContentRequest) as BannerAd
        // The view's creative events report the load to this request.
        adRequest = info
        val bannerSize = bid.getWinningBid()
        // The content's own sized params are used when there is no winning bid, or when either bid
        // side is zero or negative. A 320x50 bid passes both sides through RenderingUtils.dpToPx
        // with the application context.
        val layoutParams = if (bannerSize == null) {
            (ad as BannerContent).createSizedLayoutParams()
        } else {
            // Use the bid's own size only when both sides are known
            val sizedParams = if (bannerSize.width > 0 && bannerSize.height > 0) {
                ViewGroup.LayoutParams(
                    RenderingUtils.dpToPx(context, bannerSize.width),
                    RenderingUtils.dpToPx(context, bannerSize.height)
                )
            } else null
            sizedParams ?: (ad as BannerContent).createSizedLayoutParams()
        }
        view.setLayoutParams(layoutParams)
        // When no activity is found, no activity is set for video.
        services.getActivity()?.let(view::setActivityForVideo)
        view.bridge = this
        try {
            // A missing winning bid compares as not true, so it goes to renderBid.
            if (bid.getWinningBid()?.let {
                        val density = RenderingUtils.density
                        !TextUtils.isEmpty(it.markup) && Pattern.compile("<VAST\\s.*version\\s*=\\s*\".*\"(\\s.*|)?>")
                                .matcher(it.markup).find()
                    } == true
            ) {
                view.renderVideo(bid)
            } else {
                view.renderBid(bid)
            }
        } catch (e: RenderException) {
            view.reportException(e)
        }
    }

    override fun createView(banner: BannerAd, listener: AdEventListener): View {
        // The listener is told the ad is shown before the view is returned. Every call returns the
        // same view instance.
        listener.onAdShowing(this)
        return view
    }

    override fun destroy() {
        super.destroy()
        view.release()
    }
}
