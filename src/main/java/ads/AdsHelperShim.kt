package ads

import android.app.Activity
import app.ads.AdsHelper
import app.fsm.AdStateMachine
import interstitial.IntersAd

/**
 * The home screen's interstitial: the ad in use, the listener set on it, and showing it.
 */
object AdsHelperShim {

    @JvmField
    var interstitialAd: IntersAd? = null

    @JvmField
    val adCallback: AdStateMachine = object : AdStateMachine {}

    @JvmStatic
    fun showInterstitial(activity: Activity, callback: Runnable) {
        AdsHelper.showAd(activity, callback)
    }
}
