/*
 * Loads a Unity banner for a mediation request and returns the loaded BannerView as the ad's view.
 * load() builds the view, makes this object its listener and starts the load with a fresh object
 * id. The loaded or failed callback then answers the stored request once and clears it.
 * createView() returns that same view, so load() must run before it, and destroy() releases the
 * view.
 */
package com.velvovik.adapters.unity

import android.view.View
import com.velvovik.internal.content.ContentRequest
import com.velvovik.internal.content.banner.BannerContent
import com.velvovik.internal.services.SdkServices
import com.velvovik.mediation.api.AdEventListener2
import com.velvovik.mediation.core.AdAgent
import com.velvovik.mediation.core.AdLoader2 as AdCallbacks
import com.velvovik.mediation.core.AdRequest2 as AdLoadParams
import com.velvovik.mediation.core.AdViewFactory
import com.velvovik.mediation.core.BannerAd2
import com.unity3d.ads.UnityAdsLoadOptions
import com.unity3d.services.banners.BannerErrorCode
import com.unity3d.services.banners.BannerErrorInfo
import com.unity3d.services.banners.BannerView
import com.unity3d.services.banners.UnityBannerSize
import errors.AdError2
import java.util.UUID

internal class UnityBannerAd : AdAgent(), AdViewFactory, AdCallbacks,
    BannerView.IListener {

    /**
     * Holds the request that is waiting for a load result. load() sets it, and the loaded or
     * failed callback clears it.
     */
    private var bannerRequest: BannerAd2? = null
    private var bannerView: BannerView? = null

    override fun load(params: AdLoadParams) {
        val request = params as ContentRequest
        val bannerRequest = request as BannerAd2
        this.bannerRequest = bannerRequest
        // A sizeType of 1 gives a leaderboard, 2 gives 300 by 250, and any other value gives the
        // standard banner.
        val size = when ((request as BannerContent).sizeType) {
            1 -> UnityBannerSize.leaderboard
            2 -> UnityBannerSize(300, 250)
            else -> UnityBannerSize.standard
        }
        val bannerView = BannerView(
            SdkServices.contextService.requireActivity(),
            request.unitId,
            size
        )
        this.bannerView = bannerView

        bannerView.listener = this
        // The same random id goes into the load options and stays on the agent as creativeId.
        creativeId = UUID.randomUUID().toString()
        bannerView.load(UnityAdsLoadOptions().apply {
            request.payload?.let { setAdMarkup(it) }
            setObjectId(creativeId)
        })
    }

    override fun createView(bannerAd: BannerAd2, listener: AdEventListener2): View {
        // Throws if load() has not created a view or destroy() has already cleared it.
        return bannerView!!
    }

    override fun destroy() {
        super.destroy()
        // The field is cleared before the view is destroyed, so a second destroy() finds null and
        // does nothing.
        bannerView?.let {
            bannerView = null
            it.destroy()
        }
    }

    override fun onBannerLeftApplication(bannerView: BannerView?) {
    }

    override fun onBannerClick(bannerView: BannerView?) {
        listener?.onAdClicked(this)
    }

    override fun onBannerFailedToLoad(bannerView: BannerView?, error: BannerErrorInfo?) {
        // A NO_FILL code becomes the shared no-fill error. Any other code, or a null error,
        // becomes code 0 with the SDK's message.
        bannerRequest?.apply {
            (this as ContentRequest).onError(
                if (error?.errorCode == BannerErrorCode.NO_FILL) AdError2.NO_FILL
                else AdError2(0, error?.errorMessage)
            )
        }
        bannerRequest = null
    }

    override fun onBannerLoaded(bannerView: BannerView?) {
        bannerRequest?.apply {
            (this as BannerContent).onViewAdLoaded(this@UnityBannerAd)
        }
        bannerRequest = null
    }

    override fun onBannerShown(bannerView: BannerView?) {
        listener?.onAdShowing(this)
    }
}
