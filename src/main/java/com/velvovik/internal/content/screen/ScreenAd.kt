/*
 * Controls loading and showing one full-screen ad and decides when the user is rewarded.
 * selectCore reads the rewarded_extra_fill flag from remote config, and onCoreError uses it to
 * retry a failed load with adType 7. loadAd maps adType 7 to an interstitial format, then stores
 * the type id of the format actually used back in adType. onAdDismissed and reportError read
 * adType to choose how to reward and how to finish the load queue. Every reward goes through
 * rewardUser, which calls onUserEarnedReward on the loaded ad data and logs any error.
 */
package com.velvovik.internal.content.screen

import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.velvovik.internal.mediation.MainAdAdapter
import com.velvovik.internal.services.SdkServices
import com.velvovik.mediation.core.Ad2 as Ad
import com.velvovik.sdk.AdFormat
import com.velvovik.sdk.base.Scheduler
import remoteconfig.LogUtils
import errors.AdError2 as AdError
import ads.AdsInitializer

class ScreenAd(
    manager: FragmentActivity,
    adUnitId: String,
    format: AdFormat
) : ScreenAdController(manager, adUnitId, format) {

    // Type id of the format being loaded; 7 asks for an interstitial in place of a rewarded ad.
    var adType = 0
    /**
     * Null when remote config gave no value. AdsInitializer.extraFillDefault is used then.
     */
    var extraFillEnabled: Boolean? = null

    override fun selectCore(mainAdapter: MainAdAdapter) {
        super.selectCore(mainAdapter)

        // Only a value present in remote config overwrites extraFillEnabled; a missing key keeps
        // the current value.
        mainAdapter.config.getBoolean("rewarded_extra_fill")?.let {
            extraFillEnabled = it
            if (SdkServices.debugMode) {
                Log.println(
                    Log.DEBUG, "CAS.AI", "$logTag: " +
                            "Extra fill interstitial ad enabled = $it by remote configuration"
                )
            }
        }
    }

    override fun getLoadTimeout() = 0

    override fun onCoreError(error: AdError) {
        // When adType is 2 and extra fill is on (the remote value, or else the default), the error
        // is not passed on; adType becomes 7 and a new load is requested.
        if (adType == 2 && (extraFillEnabled ?: AdsInitializer.extraFillDefault)) {
            Log.println(Log.INFO, "CAS.AI", "$logTag: Try load Interstitial Ad for Rewarded")
            adType = 7
            requestLoad(null)
            return
        }

        super.onCoreError(error)
    }

    fun rewardUser() {
        try {
            getLoadedAdData()?.onUserEarnedReward()
        } catch (e: Throwable) {
            Log.println(
                Log.ERROR, "CAS.AI",
                "$logTag: On User earned reward" + LogUtils.formatError(": ", e)
            )
        }
    }

    override fun onAdRewarded(ad: Ad) {
        // The reward is posted to the scheduler only when the session accepts it through
        // onRewardEarned.
        session?.apply {
            if (onRewardEarned(ad)) {
                Scheduler.post { rewardUser() }
            }
        }
    }

    override fun onAdDismissed(ad: Ad) {
        // A reward the session accepts is paid directly when adType is 1; for other types it is
        // paid only when the adapter config's always_reward_user value is 1.
        if (session?.onRewardEarned(ad) == true) {
            if (adType == 1) {
                rewardUser()
            } else if ((adRequest as ScreenContentAd).adapter?.config?.getInt(0, "always_reward_user") == 1) {
                if (SdkServices.debugMode) {
                    Log.println(
                        Log.DEBUG, "CAS.AI", "$logTag: Remote config allows " +
                                "rewarding the user from this ad source at all times"
                    )
                }
                rewardUser()
            }
        }

        super.onAdDismissed(ad)
    }

    override fun loadAd(format: AdFormat) {
        // adType 1 forces REWARDED and 7 forces INTERSTITIAL; any other value keeps the requested
        // format. Example: after the extra-fill retry, adType 7 loads INTERSTITIAL, and adType
        // then holds that format's typeId.
        super.loadAd(
            when (adType) {
                1 -> AdFormat.REWARDED
                7 -> AdFormat.INTERSTITIAL
                else -> format
            }.also {
                adType = it.typeId()
            }
        )
    }

    override fun reportError(error: AdError?) {
        // For adType 1 the load queue is completed while the request's format reads INTERSTITIAL,
        // and the format is then set to REWARDED.
        if (adType == 1) {
            (adRequest as ScreenContentAd).format = AdFormat.INTERSTITIAL
            adRequest.completeLoadQueue(error)
            (adRequest as ScreenContentAd).format = AdFormat.REWARDED
        } else {
            adRequest.completeLoadQueue(error)
        }
    }

    override fun setExpired(value: Boolean) {
        super.setExpired(value)
    }

    companion object {
        const val INITIAL_STATE = 0
    }
}
