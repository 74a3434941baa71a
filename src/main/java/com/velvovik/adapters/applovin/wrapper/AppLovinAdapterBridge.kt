package com.velvovik.adapters.applovin.wrapper

import android.app.Activity
import android.os.Bundle
import android.util.Log

import remoteconfig.LogUtils

import networks.AdNetworkNames

import com.applovin.mediation.adapter.MaxAdapterError
import com.velvovik.internal.services.SdkServices
import com.velvovik.mediation.AdController
import com.velvovik.mediation.ContextService
import com.velvovik.mediation.api.AdEventListener2
import com.velvovik.mediation.core.AdPresenter
import com.velvovik.mediation.core.AdRequest2
import com.velvovik.mediation.core.Ad2
import com.velvovik.sdk.AdFormat
import errors.AdError2

/**
 * Maps agent callbacks onto MAX adapter listener calls. Each subclass binds the notify methods to
 * its format's listener.
 */
abstract class AppLovinAdapterBridge(val sdkInfo: AdFormat) : AdEventListener2, AdController {

    companion object {
        @JvmStatic
        fun buildCreativeBundle(ad: Ad2): Bundle? {
            val creativeId = ad.creativeId
            // Null when the ad has no creative id, so listeners get no bundle rather than an empty
            // one.
            return if (creativeId != null) LogUtils.bundleOf("creative_id", creativeId) else null
        }
    }

    /**
     * Set by showAd and kept afterwards. findActivity prefers it over the current activity.
     */
    var activity: Activity? = null

    override fun getContextService(): ContextService {
        return SdkServices.contextService
    }

    /**
     * Gets the tag to associate with log messages of this bridge.
     *
     * @return The tag to use with log messages.
     */
    final override fun getLogTag(): String {
        return sdkInfo.label() + " > Internal Bridge"
    }

    /**
     * Activity to show the ad on: the one given to [showAd], else the current one.
     * Reports a show failure when none is available.
     */
    final override fun findActivity(ad: Ad2): Activity? {
        val current = activity ?: SdkServices.contextService.getActivity()
        if (current != null) return current
        // With no activity at all, the failure goes through onAdError, so subclass
        // overrides decide where it lands.
        onAdError(ad, AdError2(13, null))
        return null
    }

    /**
     * Notify that the ad was shown.
     *
     * @param ad Ad instance for callback.
     */
    open fun onAdShowed(ad: Ad2) {}

    /**
     * Notify about earned reward.
     *
     * @param ad Ad instance for callback.
     */
    override fun onAdRewarded(ad: Ad2) {}

    /**
     * Notify about dismissed ad.
     *
     * @param ad Ad instance for callback.
     */
    override fun onAdClosed(ad: Ad2) {}

    /**
     * Notify about expiration ad for callback.
     *
     * @param ad Ad instance for callback.
     */
    final override fun onAdHidden(ad: Ad2) {
        // Expiry is reported to MAX as a load failure with AD_EXPIRED, not as a display failure.
        notifyLoadFailed(MaxAdapterError.AD_EXPIRED)
    }

    /**
     * Notify about error for callback.
     *
     * @param ad Ad instance for callback.
     */
    override fun onAdError(ad: Ad2, adError: AdError2) {
        // Keeps MAX's display-failed code and message, and carries the agent's code and message as
        // the extra pair.
        notifyDisplayFailed(
            MaxAdapterError(
                MaxAdapterError.AD_DISPLAY_FAILED.code,
                MaxAdapterError.AD_DISPLAY_FAILED.message,
                adError.code,
                adError.message
            )
        )
    }

    /** A shown ad that broke is a display failure for MAX. */
    override fun onAdFailedToLoad(ad: Ad2, error: AdError2) = onAdError(ad, error)

    /** MAX takes the revenue from its own waterfall (see AppLovinAdapterHelper.takeLoadedAd). */
    override fun onRevenuePaid(ad: Ad2) {}

    /**
     * Notify main mediation wrapper about Loaded Ad.
     * @param request Ad request associated with this loaded ad.
     * @param ad Loaded ad.
     */
    abstract fun notifyLoaded(request: AdRequest2?, ad: Ad2)

    /**
     * Notify main mediation wrapper about load failed ad.
     * @param error Failed state as error.
     */
    abstract fun notifyLoadFailed(error: MaxAdapterError)

    /**
     * Notify main mediation wrapper about display failed ad.
     * @param error Failed state as error.
     */
    abstract fun notifyDisplayFailed(error: MaxAdapterError)

    fun showAd(activity: Activity, ad: Ad2) {
        // Only AdPresenter ads can be shown. Others fail at once without storing the activity.
        if (ad !is AdPresenter) {
            notifyDisplayFailed(MaxAdapterError.AD_DISPLAY_FAILED)
            return
        }
        // Stored before show so getActivityForAd can return it.
        this.activity = activity
        try {
            // The listener is set before show so callbacks raised from show reach this bridge.
            ad.setListener(this)
            ad.show(this)
        } catch (e: Throwable) {
            // Any throwable from show is logged with its stack trace and reported as a display
            // failure instead of propagating.
            val eStackTrace = ": " + Log.getStackTraceString(e)
            // Source id 32 carries its own display name
            val networkLabel = if (ad.sourceId == 32)
                ad.sourceName
            else AdNetworkNames.getNetworkNameOrEmpty(ad.sourceId)
            LogUtils.log(
                StringBuilder().append(logTag).append(" > ").append(networkLabel)
                    .append(": Show screen failed"),
                eStackTrace, 6, "CAS.AI"
            )
            notifyDisplayFailed(MaxAdapterError.AD_DISPLAY_FAILED)
        }
    }
}
