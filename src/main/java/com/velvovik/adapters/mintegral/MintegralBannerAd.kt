/*
 * Loads a banner through the SDK's MBBannerView and reports the result and later events to the
 * mediation layer. load builds a hidden view, stores it, and starts either a bid load or a plain
 * load. The SDK then calls onLoadSuccessed or onLoadFailed, which answer the request once and drop
 * it. createView hands out that same stored view for display, and destroy detaches the view and
 * releases it.
 */
package com.velvovik.adapters.mintegral

import android.view.View
import com.velvovik.internal.services.SdkServices
import com.velvovik.mediation.api.AdEventListener2
import com.velvovik.mediation.core.AdAgent
import com.velvovik.internal.content.banner.BannerContent
import com.velvovik.mediation.core.AdLoader2
import com.velvovik.mediation.core.AdRequest2
import com.velvovik.mediation.core.AdViewFactory
import com.velvovik.mediation.core.BannerAd2
import com.velvovik.sdk.base.Scheduler
import com.mbridge.msdk.out.BannerAdListener
import com.mbridge.msdk.out.BannerSize
import com.mbridge.msdk.out.MBBannerView
import com.mbridge.msdk.out.MBridgeIds
import mintegralutils.MintegralUtils as AdHelpers

internal class MintegralBannerAd(
    unitId: String,
    private val placementId: String
) : AdAgent(23, unitId), AdViewFactory, AdLoader2, BannerAdListener {

    /**
     * Non-null only between load and destroy; createView depends on this and throws if it is
     * called outside that window.
     */
    private var bannerView: MBBannerView? = null
    private var loadListener: BannerContent? = null

    override fun load(request: AdRequest2) {
        val ad = request as BannerContent
        loadListener = ad
        costPerMille = ad.costPerMille
        // This class sets revenuePrecision to 1 for both bid and plain loads, unlike the
        // fullscreen and splash adapters, which use 2 for plain loads.
        revenuePrecision = 1
        val size = BannerSize(
            5,
            ad.adSize.width, ad.adSize.height
        )
        val view = MBBannerView(SdkServices.contextService.getContext()).apply {
            visibility = View.GONE
            init(size, placementId, unitId)
            setRefreshTime(0)
            setAllowShowCloseBtn(false)
            setBannerAdListener(this@MintegralBannerAd)
            layoutParams = ad.createLayoutParams()

            AdHelpers.applyWatermark(request, this)
        }
        bannerView = view

        val payload = ad.payload
        if (payload != null) {
            view.loadFromBid(payload)
        } else {
            view.load()
        }
    }

    override fun destroy() {
        super.destroy()

        bannerView?.let {
            // The field is cleared before release is queued on the Scheduler, so a later
            // onLoadSuccessed reads no creative id and a second destroy queues no second release.
            bannerView = null
            Scheduler.schedule(Runnable { it.release() })
        }
    }

    override fun createView(ad: BannerAd2, listener: AdEventListener2): View = bannerView!!

    override fun closeFullScreen(ids: MBridgeIds) {
        // Event callbacks forward to the inherited listener and are dropped while it is null.
        val listener = listener ?: return
        listener.onAdClosed(this)
    }

    override fun onLogImpression(ids: MBridgeIds) {
        val listener = listener ?: return
        listener.onAdShowing(this)
    }

    override fun showFullScreen(ids: MBridgeIds) {
        val listener = listener ?: return
        listener.onAdShowing(this)
    }

    override fun onClick(ids: MBridgeIds) {
        val listener = listener ?: return
        listener.onAdClicked(this)
    }

    override fun onLeaveApp(ids: MBridgeIds) {
    }

    override fun onLoadSuccessed(ids: MBridgeIds) {
        creativeId = bannerView?.creativeIdWithUnitId
        loadListener?.onViewAdLoaded(this)
        // Clearing the request means only the first load result is reported.
        loadListener = null
    }

    override fun onLoadFailed(ids: MBridgeIds, message: String) {
        loadListener?.onError(AdHelpers.mapErrorMessage(message))
        loadListener = null
    }

    override fun onCloseBanner(ids: MBridgeIds) {
    }
}
