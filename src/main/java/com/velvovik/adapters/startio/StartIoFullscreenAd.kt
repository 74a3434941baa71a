/*
 * Wraps a Start.io interstitial or rewarded ad, chosen by adMode, in the mediation holder.
 * startLoad creates a StartAppAd, keeps it and loads it with this as the event listener, and
 * onReceiveAd records adId and reports it loaded. show points the ad at the given activity and
 * displays it. Click, close and reward callbacks are then forwarded. release clears the video
 * listener and the reference, after which isAdReady returns false.
 */
package com.velvovik.adapters.startio

import android.app.Activity
import errors.AdError2
import com.velvovik.internal.services.SdkServices
import com.velvovik.mediation.AdapterHolder as MediationAd
import com.startapp.sdk.adsbase.Ad
import com.startapp.sdk.adsbase.StartAppAd
import com.startapp.sdk.adsbase.StartAppAd.AdMode
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener
import com.startapp.sdk.adsbase.adlisteners.AdEventListener
import com.startapp.sdk.adsbase.adlisteners.VideoListener

class StartIoFullscreenAd(
    private val adMode: AdMode,
    tag: String
) : MediationAd(tag), AdEventListener, AdDisplayListener, VideoListener {

    init {
        cached = true
    }

    private var startAppAd: StartAppAd? = null

    override fun startLoad() {
        val adPreferences = StartIoPrefs.create(this)
        // Only rewarded mode sets the rewarded type and the video listener, so onVideoCompleted
        // can fire only for rewarded ads.
        if (adMode == AdMode.REWARDED_VIDEO) {
            adPreferences.setType(Ad.AdType.REWARDED_VIDEO)
        }
        StartAppAd(SdkServices.contextService.getApplication()).also {
            if (adMode == AdMode.REWARDED_VIDEO)
                it.setVideoListener(this)

            // The ad is stored before loadAd, so isAdReady and show can reach it once onReceiveAd
            // arrives.
            startAppAd = it

            it.loadAd(adMode, adPreferences, this)
        }
    }

    override fun release() {
        super.release()
        startAppAd?.setVideoListener(null)
        startAppAd = null
    }

    override fun isAdReady(): Boolean {
        return loaded && startAppAd != null
    }

    override fun show(activity: Activity) {
        val startApp = startAppAd
        // Both the held reference and the SDK's isReady must hold. Otherwise NOT_READY goes to the
        // listener and the SDK is not touched.
        if (startApp != null && startApp.isReady) {
            startApp.setContext(activity)
            if (startApp.showAd(this)) {
                notifyShown()
            } else {
                // A false return from showAd is routed through adNotDisplayed, which fails with
                // the ad's error message.
                adNotDisplayed(startApp)
            }
        } else {
            listener?.onAdError(this, AdError2.NOT_READY)
        }
    }

    override fun onReceiveAd(ad: Ad) {
        // An ad below the floor is still accepted and only logged.
        if (ad.isBelowMinCPM) {
            log("Loaded ad below floor")
        }
        adId = ad.adId
        notifyLoaded()
    }

    override fun onFailedToReceiveAd(ad: Ad?) {
        StartIoPrefs.toError(ad?.errorMessage, ad?.isBelowMinCPM).also {
            notifyFailed(it.code, it.message)
        }
    }

    // Shown is reported once showAd returns true.
    override fun adDisplayed(ad: Ad?) {
    }

    override fun adClicked(ad: Ad?) {
        onAdClicked()
    }

    override fun adHidden(ad: Ad?) {
        onAdClosed()
    }

    override fun adNotDisplayed(ad: Ad?) {
        // When the ad or its message is null, the failure text is "Internal".
        Exception(ad?.errorMessage ?: "Internal").also {
            fail(it)
        }
    }

    // Called when ad completely played.
    override fun onVideoCompleted() {
        listener?.onAdRewarded(this)
    }
}
