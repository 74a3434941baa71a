/*
 * Rewarded form of AppLovinFullscreenAd: createAd builds the MAX rewarded ad for this ad unit from
 * the given SDK and application, and each reward callback from MAX reaches the listener as
 * onAdRewarded.
 */
package com.velvovik.adapters.applovin.core

import android.app.Application

import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxReward
import com.applovin.mediation.ads.MaxRewardedAd
import com.applovin.sdk.AppLovinSdk

internal class AppLovinRewardedAdapterAd(
    adUnitId: String, adFormat: MaxAdFormat
) : AppLovinFullscreenAd(adUnitId, adFormat) {

    override fun createAd(sdk: AppLovinSdk, application: Application): MaxFullscreenAdImpl {
        return MaxRewardedAd.getInstance(adUnitId, sdk, application)
    }

    override fun onUserRewarded(ad: MaxAd, reward: MaxReward) {
        listener?.onAdRewarded(this)
    }

}
