/*
 * Loads and binds an Inneractive banner for the mediation layer, acting as both the request
 * listener and the view events listener of the spot it creates. load builds a view unit controller
 * and a spot, then either loads the bid markup taken from the load request or requests an ad by
 * spot id. The successful-request callback wraps the ad in a sized RelativeLayout that getAdView
 * returns. Display errors and failed requests end in failLoad, and impressions go to
 * DtExchangeHelper. destroyAd drops every reference and destroys the spot.
 */
package com.velvovik.adapters.dtexchange

import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.velvovik.internal.services.SdkServices
import com.velvovik.mediation.AdapterHolder as AdCallbacks
import com.fyber.inneractive.sdk.external.ImpressionData
import com.fyber.inneractive.sdk.external.InneractiveAdRequest
import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager
import com.fyber.inneractive.sdk.external.InneractiveAdViewEventsListenerWithImpressionData
import com.fyber.inneractive.sdk.external.InneractiveAdViewUnitController
import com.fyber.inneractive.sdk.external.InneractiveErrorCode
import com.fyber.inneractive.sdk.external.InneractiveUnitController
import adtypes.AdRenderConfig

internal class DtExchangeBannerAdapter(spotId: String) : AdCallbacks(spotId),
    InneractiveAdSpot.RequestListener, InneractiveAdViewEventsListenerWithImpressionData {

    private var adSpot: InneractiveAdSpot? = null
    private var unitController: InneractiveAdViewUnitController? = null
    private var adView: ViewGroup? = null
    /**
     * Read from the current load request's payload, so it is null when there is no load request or
     * no payload; load uses it to choose between loadAd and requestAd.
     */
    val adMarkup: String?
        get() = loadRequest?.payload

    init {
        isBidding = true
    }

    override fun load() {
        val controller = InneractiveAdViewUnitController()
        controller.eventsListener = this
        unitController = controller
        val spot = InneractiveAdSpotManager.get().createSpot()
        spot.addUnitController(controller)
        spot.setRequestListener(this)
        val adMarkup = adMarkup
        if (adMarkup != null) spot.loadAd(adMarkup)
        else spot.requestAd(InneractiveAdRequest(spotId))

        // The spot is stored only after the load call returns; the success callback stores the
        // spot it receives as well.
        adSpot = spot
    }

    override fun destroyAd() {
        super.destroyAd()
        // With unitController cleared, a success callback that arrives after destroy fails with
        // the null-ad message instead of binding a view.
        unitController = null
        adView = null
        adSpot?.destroy()
        adSpot = null
    }

    override fun getAdView(): View? = adView

    override fun isAdReady(): Boolean {
        // Needs both the base readiness and a live spot, so it turns false after destroyAd.
        return super.isAdReady() && adSpot != null
    }

    override fun onAdEnteredErrorState(
        adSpot: InneractiveAdSpot,
        error: InneractiveUnitController.AdDisplayError?
    ) {
        failLoad(0, error?.localizedMessage)
    }

    override fun onAdImpression(adSpot: InneractiveAdSpot) {

    }

    override fun onInneractiveSuccessfulAdRequest(adSpot: InneractiveAdSpot?) {
        val unitController = unitController
        // unitController is null when destroyAd ran before this callback, and the spot parameter
        // is nullable too.
        if (adSpot == null || unitController == null) {
            failLoad(0, "Request successful but ad is null")
            return
        }
        if (!adSpot.isReady) {
            failLoad(1, "Request successful but ad is not ready")
            return
        }
        val sdk = SdkServices.contextService
        // The container is built on the application context and sized by AdRenderConfig from the
        // holder's adSize before the controller binds to it.
        val adContainer = RelativeLayout(sdk.requireApplication())
        adContainer.layoutParams = AdRenderConfig.createAdSizeLayoutParams(
            adSize, sdk.requireApplication()
        )
        unitController.bindView(adContainer)
        adView = adContainer
        this.adSpot = adSpot
        // notifyLoaded comes last, after adView and adSpot are set, so getAdView and isAdReady
        // already see the ad.
        notifyLoaded()
    }

    override fun onAdImpression(adSpot: InneractiveAdSpot, impressionData: ImpressionData) {
        // creativeId is set before trackImpression reports the result.
        creativeId = impressionData.creativeId
        DtExchangeHelper.trackImpression(this, impressionData)
    }

    override fun onAdClicked(adSpot: InneractiveAdSpot) {
        onAdClicked()
    }

    override fun onAdCollapsed(adSpot: InneractiveAdSpot) {
    }

    override fun onAdExpanded(adSpot: InneractiveAdSpot) {

    }

    override fun onAdResized(adSpot: InneractiveAdSpot) {
    }

    override fun onAdWillCloseInternalBrowser(adSpot: InneractiveAdSpot) {
    }

    override fun onAdWillOpenExternalApp(adSpot: InneractiveAdSpot) {

    }

    override fun onInneractiveFailedAdRequest(
        adSpot: InneractiveAdSpot,
        errorCode: InneractiveErrorCode?
    ) {

        DtExchangeHelper.reportError(this, errorCode)
    }
}
