package interstitial

import ads.AdsInitializer
import android.app.Activity
import androidx.fragment.app.FragmentActivity
import app.ads.AdsHelper
import com.velvovik.internal.content.screen.InterstitialScreenAd

/**
 * An interstitial ad of the app's library id, for the given activity.
 */
class IntersAd(activity: Activity) {

    internal val impl: InterstitialScreenAd

    init {
        AdsHelper.start(activity)
        impl = InterstitialScreenAd(activity as FragmentActivity, AdsInitializer.screenHolder!!.casId)
    }
}
