package app.ads

import ads.AdsHelperShim
import ads.AdsInitializer
import adview.BannerAdView
import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import com.velvovik.internal.content.screen.ScreenContentAd
import com.velvovik.internal.mediation.ServiceInitializer
import listeners.BannerAdListener

/**
 * The app's ad glue: starts the ad library, shows the interstitial before a download and
 * puts banners into layouts.
 */
object AdsHelper {

    /** Run once the interstitial is closed, failed to show, or there was none to show. */
    @JvmField
    var callback: Runnable? = null

    /** The download waiting for the interstitial to load. */
    @JvmField
    var downloader: PendingDownload? = null

    /** What the ad glue needs of a download that waits for the interstitial. */
    interface PendingDownload {
        /** Set to true once the ad's load has finished, whether it loaded or failed. */
        var pending: Boolean?
    }

    /** Starts the ad library once, with the app's id. */
    @JvmStatic
    fun start(context: Context) {
        if (AdsInitializer.screenHolder != null) return
        val initializer = ServiceInitializer()
        initializer.casId = context.packageName
        initializer.initialize(context.applicationContext)
    }

    /**
     * Shows the loaded interstitial, then runs callback when it closes. Without one ready the
     * callback runs at once.
     */
    @JvmStatic
    fun showAd(activity: Activity, callback: Runnable) {
        AdsHelper.callback = callback
        val ad = AdsHelperShim.interstitialAd?.impl
        if (ad == null) {
            AdsHelper.callback = null
            callback.run()
            return
        }
        // The ad reports its close or failure to this glue only while the app's listener is set.
        val request = ad.adRequest as ScreenContentAd
        if (request.controller == null) request.controller = AdsHelperShim.adCallback
        ad.show(activity)
    }

    /** Puts a banner into the container and loads it. */
    @JvmStatic
    fun loadBanner(activity: Activity, container: ViewGroup) {
        start(activity)
        val banner = BannerAdView(activity)
        banner.adListener = BannerAdListener(0)
        container.removeAllViews()
        container.addView(banner)
        banner.loadAd()
    }
}
