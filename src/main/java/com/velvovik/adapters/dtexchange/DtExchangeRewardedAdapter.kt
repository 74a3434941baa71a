/*
 * Loads and shows a rewarded full-screen video through the Inneractive SDK, listening to the
 * spot's request results and to the unit controller's events and reward. load wires a video
 * content controller into a fullscreen unit controller, then loads the supplied bid markup or
 * requests by spot id. A successful request only calls notifyLoaded; showAd later checks that the
 * spot still has a ready fullscreen controller. Impressions call notifyShown and DtExchangeHelper,
 * rewards, clicks and dismissals are forwarded, and destroyAd releases the spot.
 */
package com.velvovik.adapters.dtexchange

import android.app.Activity
import com.velvovik.mediation.AdapterHolder
import com.fyber.inneractive.sdk.external.ImpressionData
import com.fyber.inneractive.sdk.external.InneractiveAdRequest
import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager
import com.fyber.inneractive.sdk.external.InneractiveErrorCode
import com.fyber.inneractive.sdk.external.InneractiveFullScreenAdRewardedListener
import com.fyber.inneractive.sdk.external.InneractiveFullscreenAdEventsListenerWithImpressionData
import com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController
import com.fyber.inneractive.sdk.external.InneractiveFullscreenVideoContentController
import com.fyber.inneractive.sdk.external.InneractiveUnitController
import errors.AdError2

internal class DtExchangeRewardedAdapter(
    spotId: String,
    val adMarkup: String?
) : AdapterHolder(spotId), InneractiveAdSpot.RequestListener,
    InneractiveFullscreenAdEventsListenerWithImpressionData,
    InneractiveFullScreenAdRewardedListener {

    private var adSpot: InneractiveAdSpot? = null

    init {
        isBidding = true
    }

    override fun load() {
        val videoContentController = InneractiveFullscreenVideoContentController()
        val adController = InneractiveFullscreenUnitController()
        adController.addContentController(videoContentController)
        adController.setEventsListener(this)
        adController.setRewardedListener(this)

        val spot = InneractiveAdSpotManager.get().createSpot()
        // Unlike the banner, the spot is stored before loading, so destroyAd can destroy it while
        // the request is still pending.
        adSpot = spot
        spot.addUnitController(adController)
        spot.setRequestListener(this)
        val adMarkup = adMarkup
        if (adMarkup != null) spot.loadAd(adMarkup)
        else spot.requestAd(InneractiveAdRequest(spotId))
    }

    override fun destroyAd() {
        super.destroyAd()
        adSpot?.run {
            destroy()
            // Inside run this assignment targets the adapter's property, clearing it once the spot
            // is destroyed.
            adSpot = null
        }
    }

    /**
     * isLoaded comes from the base; a destroyed adapter reports false even after a successful
     * load.
     */
    override fun isAdReady() = isLoaded && adSpot != null

    override fun showAd(activity: Activity) {
        val spot = adSpot
        val fullscreenUnitController =
            spot?.selectedUnitController as? InneractiveFullscreenUnitController
        if (fullscreenUnitController != null && spot?.isReady == true) {
            fullscreenUnitController.show(activity)
        } else {
            eventListener?.onAdError(this, AdError2.NOT_READY)
        }
    }

    override fun onAdImpression(adSpot: InneractiveAdSpot) {

    }

    override fun onAdRewarded(adSpot: InneractiveAdSpot) {
        eventListener?.onAdRewarded(this)
    }

    override fun onAdImpression(adSpot: InneractiveAdSpot, impressionData: ImpressionData) {
        creativeId = impressionData.creativeId
        // notifyShown runs before revenue tracking, and creativeId is set before both.
        notifyShown()
        DtExchangeHelper.trackImpression(this, impressionData)
    }

    override fun onAdEnteredErrorState(
        adSpot: InneractiveAdSpot,
        error: InneractiveUnitController.AdDisplayError?
    ) {
        // A null display error is replaced by a plain Exception so reportFailure always gets a
        // value.
        reportFailure(error ?: Exception())
    }

    override fun onAdClicked(adSpot: InneractiveAdSpot) {
        onAdClicked()
    }

    override fun onAdDismissed(adSpot: InneractiveAdSpot) {
        onAdClosed()
    }

    override fun onAdWillCloseInternalBrowser(adSpot: InneractiveAdSpot) {
    }

    override fun onAdWillOpenExternalApp(adSpot: InneractiveAdSpot) {

    }

    override fun onInneractiveSuccessfulAdRequest(adSpot: InneractiveAdSpot?) {
        // No readiness check happens here; showAd checks isReady at show time.
        notifyLoaded()
    }

    override fun onInneractiveFailedAdRequest(
        adSpot: InneractiveAdSpot,
        errorCode: InneractiveErrorCode?
    ) {

        DtExchangeHelper.reportError(this, errorCode)
    }
}
