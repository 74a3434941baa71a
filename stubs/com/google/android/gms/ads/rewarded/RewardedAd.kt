/** Stand-in for the Google Mobile Ads SDK, package rewarded (see MobileAds.kt). */
package com.google.android.gms.ads.rewarded

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdLoadCallback
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenAd
import com.google.android.gms.ads.OnUserEarnedRewardListener

class RewardItem(val amount: Int, val type: String)

class RewardedAd private constructor(adUnitId: String) : FullScreenAd(adUnitId, "Google rewarded ad") {
    fun show(activity: Activity, listener: OnUserEarnedRewardListener) = present(activity, listener)

    companion object {
        // Ignores context and request, which the SDK uses to fetch the ad.
        @JvmStatic
        fun load(context: Context, adUnitId: String, request: AdRequest, callback: RewardedAdLoadCallback) =
            answer(adUnitId, callback) { RewardedAd(adUnitId) }
    }
}

abstract class RewardedAdLoadCallback : AdLoadCallback<RewardedAd>()
