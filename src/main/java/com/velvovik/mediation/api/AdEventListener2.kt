package com.velvovik.mediation.api

import android.app.Activity
import com.velvovik.mediation.ContextService
import com.velvovik.mediation.core.Ad2
import errors.AdError2

/**
 * Receives the events of a loaded ad. Ads call:
 * [onAdShowing] when shown (the impression), [onAdClicked], [onAdClosed] when closed,
 * [onAdError] when a show failed, [onAdRewarded] when the user earned the reward,
 * [onAdHidden] when the network expired the ad, [onAdFailedToLoad] when a shown ad broke,
 * [onRevenuePaid] with the impression revenue.
 */
interface AdEventListener2 {
    fun onAdShowing(ad: Ad2)

    fun onAdClicked(ad: Ad2)

    fun onAdClosed(ad: Ad2)

    fun onAdError(ad: Ad2, error: AdError2)

    fun onAdRewarded(ad: Ad2)

    fun onAdHidden(ad: Ad2)

    fun onAdFailedToLoad(ad: Ad2, error: AdError2)

    fun onRevenuePaid(ad: Ad2)

    fun getContextService(): ContextService

    /** The activity to show the ad in, or null (then the ad is failed with code 13). */
    fun findActivity(ad: Ad2): Activity?
}
