/*
 * Loads and shows a full-screen Unity ad through the static UnityAds API and acts as its own load
 * and show listener. load() stores the request and a fresh object id, and the loaded callback
 * answers the request with this agent. show() then passes that same id and the agent's unitId to
 * UnityAds.show. Show callbacks go to the listener set on the agent, and SDK load and show errors
 * are mapped onto AdError2 values.
 */
package com.velvovik.adapters.unity

import com.velvovik.internal.content.ContentRequest
import com.velvovik.mediation.api.AdEventListener2
import com.velvovik.mediation.core.AdAgent
import com.velvovik.mediation.core.AdLoader2 as AdCallbacks
import com.velvovik.mediation.core.AdRequest2 as AdLoadParams
import com.velvovik.mediation.core.AdPresenter
import com.unity3d.ads.IUnityAdsLoadListener
import com.unity3d.ads.IUnityAdsShowListener
import com.unity3d.ads.UnityAds
import com.unity3d.ads.UnityAdsLoadOptions
import com.unity3d.ads.UnityAdsShowOptions
import errors.AdError2
import java.util.UUID

internal class UnityInterstitialAd : AdAgent(), AdPresenter, AdCallbacks,
    IUnityAdsLoadListener, IUnityAdsShowListener {

    override fun load(params: AdLoadParams) {
        val request = params as ContentRequest
        // The inherited request is non-null only from load() until onUnityAdsAdLoaded hands the
        // ad over.
        this.adRequest = request
        // show() reuses this id, so the ad that plays is tied to the object id that was loaded.
        creativeId = UUID.randomUUID().toString()
        UnityAds.load(request.unitId, UnityAdsLoadOptions().apply {
            request.payload?.let { setAdMarkup(it) }
            setObjectId(creativeId)
        }, this@UnityInterstitialAd)
    }

    override fun onUnityAdsAdLoaded(placementId: String?) {
        // The request is cleared after the handover, so a repeated loaded callback finds null and
        // cannot answer it twice.
        adRequest?.onAdLoaded(null, this)
        adRequest = null
    }

    override fun onUnityAdsFailedToLoad(
        placementId: String?,
        error: UnityAds.UnityAdsLoadError?,
        message: String?
    ) {
        (adRequest as ContentRequest?)?.onError(
            when (error) {
                UnityAds.UnityAdsLoadError.NO_FILL -> AdError2.NO_FILL
                UnityAds.UnityAdsLoadError.TIMEOUT -> AdError2.TIMEOUT
                UnityAds.UnityAdsLoadError.INITIALIZE_FAILED ->
                    AdError2(7, message)
                UnityAds.UnityAdsLoadError.INVALID_ARGUMENT ->
                    AdError2(10, message)
                else -> AdError2(0, message)
            }
        )
    }

    override fun show(listener: AdEventListener2) {
        // If no activity is found, the call returns without telling the listener anything.
        val activity = listener.findActivity(this) ?: return
        // A finishing activity is reported to the listener as an error and is never passed to
        // UnityAds.show.
        if (activity.isFinishing) {
            listener.onAdError(this, AdError2(
                0,
                "Activity is finished"
            ))
            return
        }
        UnityAds.show(activity, unitId, UnityAdsShowOptions().apply {
            setObjectId(creativeId)
        }, this@UnityInterstitialAd)
    }

    override fun onUnityAdsShowStart(placementId: String?) {
        listener?.onAdShowing(this)
    }

    override fun onUnityAdsShowClick(placementId: String?) {
        listener?.onAdClicked(this)
    }

    override fun onUnityAdsShowComplete(
        placementId: String?,
        state: UnityAds.UnityAdsShowCompletionState?
    ) {
        listener?.apply {
            // The reward goes out only for COMPLETED. The close is sent for every completion state.
            if (state == UnityAds.UnityAdsShowCompletionState.COMPLETED) {
                onAdRewarded(this@UnityInterstitialAd)
            }
            onAdClosed(this@UnityInterstitialAd)
        }
    }

    override fun onUnityAdsShowFailure(
        placementId: String?, error: UnityAds.UnityAdsShowError?, message: String?
    ) {
        listener?.onAdError(
            this, when (error) {
                UnityAds.UnityAdsShowError.NOT_READY -> AdError2.NOT_READY
                UnityAds.UnityAdsShowError.NO_CONNECTION -> AdError2.TIMEOUT
                UnityAds.UnityAdsShowError.VIDEO_PLAYER_ERROR -> AdError2(12, null)
                UnityAds.UnityAdsShowError.ALREADY_SHOWING -> AdError2(12, null)
                UnityAds.UnityAdsShowError.NOT_INITIALIZED ->
                    AdError2(7, message)
                UnityAds.UnityAdsShowError.INVALID_ARGUMENT ->
                    AdError2(10, message)
                else -> AdError2(0, message)
            }
        )
    }
}
