package listeners

import adtypes.AdViewListener
import adview.BannerAdView
import android.util.Log
import errors.AdError2

/**
 * The app's listener on a banner: mode 0 for a banner in a layout, any other for a pop-up banner.
 * A failed banner leaves its view empty.
 */
open class BannerAdListener(@JvmField val mode: Int) : AdViewListener {

    open fun onAdViewFailed(view: BannerAdView, error: AdError2) {
        Log.d("CAS-AI-4.0.1rc5", "Banner Ad failed to load--> " + error.message)
    }
}
