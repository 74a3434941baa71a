/*
 * Loads a Yandex banner into a fresh BannerAdView and serves that view to the mediation layer.
 * load builds and configures the view, keeps both the view and the request, and starts the load.
 * The view's event callbacks report the first result to the request and then clear it, while
 * clicks and impressions go to the agent's listener. createView hands out the kept view, so it
 * must come after load and before destroy, which detaches and destroys the view.
 */
package com.velvovik.adapters.yandex

import com.velvovik.internal.content.ContentRequest
import com.velvovik.internal.content.banner.BannerContent
import com.velvovik.internal.services.SdkServices
import com.velvovik.mediation.api.AdEventListener2
import com.velvovik.mediation.core.AdAgent
import com.velvovik.mediation.core.AdLoader2 as AdCallbacks
import com.velvovik.mediation.core.AdRequest2 as AdLoadParams
import com.velvovik.mediation.core.AdViewFactory
import com.velvovik.mediation.core.BannerAd2
import com.yandex.mobile.ads.banner.BannerAdEventListener
import com.yandex.mobile.ads.banner.BannerAdView
import com.yandex.mobile.ads.common.AdRequest
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData
import remoteconfig.LogUtils
import android.view.View

class YandexBannerAd : AdAgent(),
    AdViewFactory,
    AdCallbacks,
    BannerAdEventListener {

    @JvmField
    var bannerView: BannerAdView? = null

    override fun load(params: AdLoadParams) {
        val request = params as ContentRequest as BannerAd2
        val view = BannerAdView(SdkServices.contextService.requireApplication())
        // The view stays hidden when the system refuses to show it
        view.visibility = View.VISIBLE
        // In that case the request fails with code 2 and returns early, so neither the view nor
        // the request is kept.
        if (view.visibility != View.VISIBLE) {
            LogUtils.failRequest(2, "Ad blocked by OS", params)
            return
        }
        this.adRequest = request
        this.bannerView = view
        view.setAdUnitId((request as ContentRequest).unitId)
        view.setAdSize(YandexAdUtils.toBannerAdSize(request))
        view.setBannerAdEventListener(this)
        view.layoutParams = (request as BannerContent).createLayoutParams()

        val adRequest = AdRequest.Builder().apply {
            setParameters(YandexAdUtils.getMediationParams(params as ContentRequest))
            // A payload on the request is passed as bidding data; without one, the request carries
            // only the mediation parameters.
            params.payload?.let { setBiddingData(it) }
        }.build()
        view.loadAd(adRequest)
    }

    override fun createView(banner: BannerAd2, listener: AdEventListener2): View {
        // The non-null assertion throws if load has not stored a view or destroy has already
        // cleared it; layout params are rebuilt from the banner given here.
        return bannerView!!.apply {
            layoutParams = (banner as BannerContent).createLayoutParams()
        }
    }

    override fun destroy() {
        super.destroy()
        val view = bannerView ?: return
        bannerView = null
        view.setBannerAdEventListener(null)
        view.destroy()
    }

    override fun onAdClicked() {
        listener?.onAdClicked(this)
    }

    override fun onLeftApplication() {
        // Not Used
    }

    override fun onReturnedToApplication() {
        // Not Used
    }

    override fun onAdFailedToLoad(error: AdRequestError) {
        adRequest?.let {
            YandexAdUtils.notifyLoadError(it, error)
        }
        adRequest = null
    }

    override fun onAdLoaded() {
        adRequest?.let {
            (it as BannerContent).onViewAdLoaded(this)
        }
        adRequest = null
    }

    override fun onImpression(impressionData: ImpressionData?) {
        YandexAdUtils.trackImpressionData(this, impressionData)
    }
}
