/*
 * Loads AppLovin ads for one unit id and shows them as interstitials, acting as loader, presenter
 * and AppLovin load, display and click listener. load stores the request in pendingRequest and
 * asks the ad service for an ad, either by payload token or by zone id. The SDK answers through
 * adReceived, which keeps the ad in currentAd and completes the request, or through
 * failedToReceiveAd, which maps the error code and fails the request. show needs both currentAd
 * and the shared SDK from AppLovinAdapterHelper.
 */
package com.velvovik.adapters.applovin

import com.applovin.adview.AppLovinInterstitialAd
import com.applovin.sdk.AppLovinAd
import com.applovin.sdk.AppLovinAdClickListener
import com.applovin.sdk.AppLovinAdDisplayListener
import com.applovin.sdk.AppLovinAdLoadListener
import com.velvovik.adapters.applovin.core.AppLovinAdapterHelper
import com.velvovik.internal.content.ContentRequest
import com.velvovik.mediation.api.AdEventListener2
import com.velvovik.mediation.core.AdAgent
import com.velvovik.mediation.core.AdLoader2
import com.velvovik.mediation.core.AdPresenter
import com.velvovik.mediation.core.AdRequest2
import errors.AdError2

// 5 is the AppLovin network id
internal open class AppLovinBaseAdapter(id: String) : AdAgent(5, id), AdLoader2,
    AppLovinAdLoadListener, AppLovinAdDisplayListener, AppLovinAdClickListener, AdPresenter {
    
    /**
     * Set by adReceived and cleared by destroy; show checks it for null before rendering.
     */
    protected var currentAd: AppLovinAd? = null
    /**
     * Cleared by the first result, so adReceived and failedToReceiveAd each complete a given load
     * at most once.
     */
    protected var pendingRequest: AdRequest2? = null

    override fun load(request: AdRequest2) {
        pendingRequest = request
        // The non-null assertion throws when the helper holds no SDK, after pendingRequest has
        // already been stored.
        val sdk = AppLovinAdapterHelper.sdk!!
        val adService = sdk.adService
        val contentRequest = request as ContentRequest
        val payload = contentRequest.payload
        // A non-null payload is loaded as an ad token; otherwise unitId is used as the zone id.
        if (payload != null) {
            adService.loadNextAdForAdToken(payload, this)
        } else {
            adService.loadNextAdForZoneId(unitId, this)
        }
    }

    override fun show(listener: AdEventListener2) {
        val ad = currentAd
        val sdk = AppLovinAdapterHelper.sdk
        // If either value is missing, the show fails with NOT_READY instead of throwing.
        if (ad == null || sdk == null) {
            listener.onAdError(this, AdError2.NOT_READY)
            return
        }
        // With no activity found, show returns without calling the listener.
        val activity = listener.findActivity(this) ?: return

        // A new interstitial is created on every show, and this object receives its click, display
        // and hide callbacks.
        val interstitial = AppLovinInterstitialAd.create(sdk, activity)
        interstitial.setAdClickListener(this)
        interstitial.setAdDisplayListener(this)
        interstitial.showAndRender(ad)
    }

    final override fun adClicked(ad: AppLovinAd?) {
        listener?.onAdClicked(this)
    }

    final override fun adDisplayed(ad: AppLovinAd?) {
        listener?.onAdShowing(this)
    }

    /**
     * Unlike adClicked and adDisplayed, this is open, and AppLovinRewardedAdapter overrides it to
     * report the reward before the close.
     */
    override fun adHidden(ad: AppLovinAd?) {
        listener?.onAdClosed(this)
    }

    override fun adReceived(ad: AppLovinAd?) {
        currentAd = ad
        pendingRequest?.onAdLoaded(null, this)
        pendingRequest = null
    }

    override fun destroy() {
        super.destroy()
        pendingRequest = null
        currentAd = null
    }

    /**
     * Returns at once when adReceived or destroy has already cleared the request, so a finished or
     * destroyed load gets no error.
     */
    final override fun failedToReceiveAd(errorCode: Int) {
        val request = pendingRequest
        if (request == null) {
            return
        }
        pendingRequest = null
        // For example, 204 becomes NO_FILL and -1009 becomes NO_CONNECTION, while an unlisted code
        // such as -5 becomes AdError2(0, "Unspecified error code -5").
        val error = when (errorCode) {
            204 ->
                AdError2.NO_FILL
            -1009 ->
                AdError2.NO_CONNECTION
            -22 ->
                AdError2.INVALID_REQUEST
            -800 ->
                AdError2(0, "Invalid response or wrong OS")
            -200, -201, -202 ->
                AdError2(0, "Device memory may be out of space")
            -7 ->
                AdError2(10, "Invalid Zone Id")
            -1001 ->
                AdError2.TIMEOUT

            else -> AdError2(0, "Unspecified error code $errorCode")
        }
        (request as ContentRequest).onError(error)
    }
}
