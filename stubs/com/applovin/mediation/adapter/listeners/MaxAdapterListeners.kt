/**
 * Stand-in for the AppLovin MAX mediation-adapter API, package
 * com.applovin.mediation.adapter.listeners: how an adapter reports its ad to MAX, per format.
 */
package com.applovin.mediation.adapter.listeners

import android.os.Bundle
import android.view.View
import com.applovin.mediation.MaxReward
import com.applovin.mediation.adapter.MaxAdapterError
import com.applovin.mediation.nativeAds.MaxNativeAd

interface MaxAdapterListener

/**
 * This stub declares no expanded, collapsed or hidden callbacks for banners, which the MAX SDK's
 * ad view adapter listener also has.
 */
interface MaxAdViewAdapterListener : MaxAdapterListener {
    fun onAdViewAdLoaded(view: View, extraInfo: Bundle?)

    fun onAdViewAdLoadFailed(error: MaxAdapterError)

    fun onAdViewAdDisplayed()

    fun onAdViewAdDisplayFailed(error: MaxAdapterError, extraInfo: Bundle?)

    fun onAdViewAdClicked()
}

interface MaxInterstitialAdapterListener : MaxAdapterListener {
    fun onInterstitialAdLoaded(extraInfo: Bundle?)

    fun onInterstitialAdLoadFailed(error: MaxAdapterError)

    fun onInterstitialAdDisplayed(extraInfo: Bundle?)

    fun onInterstitialAdDisplayFailed(error: MaxAdapterError, extraInfo: Bundle?)

    fun onInterstitialAdClicked()

    fun onInterstitialAdHidden()
}

interface MaxAppOpenAdapterListener : MaxAdapterListener {
    fun onAppOpenAdLoaded(extraInfo: Bundle?)

    fun onAppOpenAdLoadFailed(error: MaxAdapterError)

    fun onAppOpenAdDisplayed(extraInfo: Bundle?)

    fun onAppOpenAdDisplayFailed(error: MaxAdapterError, extraInfo: Bundle?)

    fun onAppOpenAdClicked()

    fun onAppOpenAdHidden()
}

interface MaxRewardedAdapterListener : MaxAdapterListener {
    fun onRewardedAdLoaded(extraInfo: Bundle?)

    fun onRewardedAdLoadFailed(error: MaxAdapterError)

    fun onRewardedAdDisplayed(extraInfo: Bundle?)

    fun onRewardedAdDisplayFailed(error: MaxAdapterError, extraInfo: Bundle?)

    fun onRewardedAdClicked()

    fun onRewardedAdHidden()

    fun onUserRewarded(reward: MaxReward)
}

interface MaxNativeAdAdapterListener : MaxAdapterListener {
    fun onNativeAdLoaded(ad: MaxNativeAd, extraInfo: Bundle?)

    fun onNativeAdLoadFailed(error: MaxAdapterError)

    fun onNativeAdDisplayed(extraInfo: Bundle?)

    fun onNativeAdClicked()
}
