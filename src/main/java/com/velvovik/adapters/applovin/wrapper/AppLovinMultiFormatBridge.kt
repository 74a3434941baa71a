/*
 * Turns mediation ad events into MAX adapter listener calls for one of three formats, fixed by the
 * constructor used: ad view, interstitial or app open. Each callback switches on adType and casts
 * listener to the matching MAX interface. The casts hold because each constructor pairs its
 * listener type with its adType. Load results come in through notifyLoaded and notifyLoadFailed,
 * and showing, clicks and closing come from the ad's own listener calls once setListener(this) has
 * run.
 */
package com.velvovik.adapters.applovin.wrapper

import android.os.Bundle
import android.util.Log

import remoteconfig.LogUtils

import com.applovin.mediation.adapter.MaxAdapterError
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener
import com.applovin.mediation.adapter.listeners.MaxAdapterListener
import com.applovin.mediation.adapter.listeners.MaxAppOpenAdapterListener
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener
import com.velvovik.internal.content.banner.BannerContent
import com.velvovik.mediation.core.AdRequest2
import com.velvovik.mediation.core.BannerAd2
import com.velvovik.mediation.core.Ad2
import com.velvovik.mediation.core.AdViewFactory
import com.velvovik.sdk.AdFormat
import com.velvovik.sdk.base.Scheduler
import networks.AdNetworkNames

class AppLovinMultiFormatBridge : AppLovinAdapterBridge {

    /**
     * 0 is ad view, 1 interstitial and 2 app open. In most branches below, else stands for 2;
     * onAdClosed matches 2 by itself and ignores 0.
     */
    val adType: Int
    val listener: MaxAdapterListener

    constructor(listener: MaxAppOpenAdapterListener) : super(AdFormat.APP_OPEN) {
        adType = 2
        this.listener = listener
    }

    constructor(listener: MaxInterstitialAdapterListener) : super(AdFormat.INTERSTITIAL) {
        adType = 1
        this.listener = listener
    }

    /**
     * Only the ad-view constructor takes its AdFormat from the caller; the other two fix it.
     */
    constructor(listener: MaxAdViewAdapterListener, sdkInfo: AdFormat) : super(sdkInfo) {
        adType = 0
        this.listener = listener
    }

    override fun notifyLoaded(request: AdRequest2?, ad: Ad2) {
        when (adType) {
            0 -> {
                // Ad-view loads need a non-null request that is both BannerAd2 and BannerContent,
                // or these casts throw.
                val bannerRequest = request as BannerAd2
                ad.setListener(this)

                // Room for creative_id, ad_width and ad_height. With no creative id, only the two
                // size keys are set, for example ad_width 320 and ad_height 50 for a 320x50 size.
                val dts = Bundle(3)
                ad.creativeId?.let { dts.putString("creative_id", it) }
                val content = bannerRequest as BannerContent
                dts.putInt("ad_width", content.adSize.width)
                dts.putInt("ad_height", content.adSize.height)

                // Delivery is posted through Scheduler instead of happening inline. If anything in
                // it throws, MAX gets INTERNAL_ERROR and the ad is destroyed.
                Scheduler.post(Runnable {
                    try {
                        ad.setListener(this)
                        val view = (ad as AdViewFactory).createView(bannerRequest, this)
                        (listener as MaxAdViewAdapterListener).onAdViewAdLoaded(view, dts)
                    } catch (e: Throwable) {
                        val details = ": " + Log.getStackTraceString(e)
                        val sourceName = if (ad.sourceId == 32) ad.sourceName
                        else AdNetworkNames.getNetworkName(ad.sourceId)
                        // The failure is logged at Log.ERROR with the stack trace appended. For
                        // source id 32 the ad's own name is used, else the network name for the
                        // id.
                        LogUtils.log(
                            StringBuilder().append(logTag).append(" > ").append(sourceName)
                                .append(": Create ad view failed"), details, Log.ERROR, "CAS.AI"
                        )
                        notifyLoadFailed(MaxAdapterError.INTERNAL_ERROR)
                        ad.destroy()
                    }
                })

            }
            // The listener is set before MAX hears of the load, so showing and click events from
            // the ad reach this bridge.
            1 -> {
                ad.setListener(this)
                (listener as MaxInterstitialAdapterListener)
                    .onInterstitialAdLoaded(AppLovinAdapterBridge.buildCreativeBundle(ad))
            }
            else -> {
                // Covers adType 2, the app-open case.
                ad.setListener(this)
                (listener as MaxAppOpenAdapterListener)
                    .onAppOpenAdLoaded(AppLovinAdapterBridge.buildCreativeBundle(ad))
            }
        }
    }

    /**
     * Also reached from the base onAdHidden with AD_EXPIRED, so an expired ad is reported to MAX
     * as a load failure of the matching format.
     */
    override fun notifyLoadFailed(error: MaxAdapterError) {
        when (adType) {
            0 -> (listener as MaxAdViewAdapterListener).onAdViewAdLoadFailed(error)
            1 -> (listener as MaxInterstitialAdapterListener).onInterstitialAdLoadFailed(error)
            else -> (listener as MaxAppOpenAdapterListener).onAppOpenAdLoadFailed(error)
        }
    }

    /**
     * The extra-info bundle is always null for display failures.
     */
    override fun notifyDisplayFailed(error: MaxAdapterError) {
        when (adType) {
            0 -> (listener as MaxAdViewAdapterListener).onAdViewAdDisplayFailed(error, null)
            1 -> (listener as MaxInterstitialAdapterListener).onInterstitialAdDisplayFailed(error, null)
            else -> (listener as MaxAppOpenAdapterListener).onAppOpenAdDisplayFailed(error, null)
        }
    }

    /**
     * Ad views are told with no bundle. The other formats get the creative bundle, which is null
     * when the ad has no creative id.
     */
    override fun onAdShowing(ad: Ad2) {
        when (adType) {
            0 -> (listener as MaxAdViewAdapterListener).onAdViewAdDisplayed()
            1 -> (listener as MaxInterstitialAdapterListener).onInterstitialAdDisplayed(AppLovinAdapterBridge.buildCreativeBundle(ad))
            else -> (listener as MaxAppOpenAdapterListener).onAppOpenAdDisplayed(AppLovinAdapterBridge.buildCreativeBundle(ad))
        }
    }

    override fun onAdClicked(ad: Ad2) {
        when (adType) {
            0 -> (listener as MaxAdViewAdapterListener).onAdViewAdClicked()
            1 -> (listener as MaxInterstitialAdapterListener).onInterstitialAdClicked()
            else -> (listener as MaxAppOpenAdapterListener).onAppOpenAdClicked()
        }
    }

    /**
     * Does nothing in every branch; MAX hears of display through onAdShowing instead.
     */
    override fun onAdShowed(ad: Ad2) {
        when (adType) {
            1 -> {}
            else -> {}
        }
    }

    /**
     * Only interstitial and app-open ads report hidden; ad views send nothing on close.
     */
    override fun onAdClosed(ad: Ad2) {
        when (adType) {
            1 -> (listener as MaxInterstitialAdapterListener).onInterstitialAdHidden()
            2 -> (listener as MaxAppOpenAdapterListener).onAppOpenAdHidden()
            else -> {}
        }
    }
}
