/**
 * Stand-in for the AppLovin SDK, package com.applovin.adview: the zone banner view, the
 * interstitial and rewarded (incentivized) players. A shown ad is a plain view naming the network
 * over the activity; tapping it closes the ad. Callbacks run on the main thread.
 */
package com.applovin.adview

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.applovin.sdk.AppLovinAd
import com.applovin.sdk.AppLovinAdClickListener
import com.applovin.sdk.AppLovinAdDisplayListener
import com.applovin.sdk.AppLovinAdLoadListener
import com.applovin.sdk.AppLovinAdRewardListener
import com.applovin.sdk.AppLovinAdSize
import com.applovin.sdk.AppLovinAdVideoPlaybackListener
import com.applovin.sdk.AppLovinSdk

/** The SDK's full-screen activity (the adapter names it as the SDK's class). */
class AppLovinFullscreenActivity : Activity()

/** The plain views a shown ad is made of. */
internal object AdPlaceholder {
    fun banner(context: Context, text: String): TextView = TextView(context).apply {
        this.text = text
        gravity = Gravity.CENTER
        setBackgroundColor(Color.LTGRAY)
    }

    /** Covers the activity with a view naming the ad; a tap removes it and runs onClose. */
    fun show(activity: Activity, text: String, onClose: () -> Unit): View {
        val root = activity.window.decorView as ViewGroup
        val view = banner(activity, text).apply { setBackgroundColor(Color.WHITE) }
        view.setOnClickListener {
            root.removeView(view)
            onClose()
        }
        root.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return view
    }
}

enum class AppLovinAdViewDisplayErrorCode { UNSPECIFIED }

interface AppLovinAdViewEventListener {
    fun adOpenedFullscreen(ad: AppLovinAd?, adView: AppLovinAdView?)

    fun adClosedFullscreen(ad: AppLovinAd?, adView: AppLovinAdView?)

    fun adLeftApplication(ad: AppLovinAd?, adView: AppLovinAdView?)

    fun adFailedToDisplay(ad: AppLovinAd?, adView: AppLovinAdView?, errorCode: AppLovinAdViewDisplayErrorCode?)
}

class AppLovinAdView(val sdk: AppLovinSdk?, val size: AppLovinAdSize, context: Context) : FrameLayout(context) {
    private var clickListener: AppLovinAdClickListener? = null
    private var displayListener: AppLovinAdDisplayListener? = null
    private var eventListener: AppLovinAdViewEventListener? = null

    fun setAdClickListener(listener: AppLovinAdClickListener?) {
        clickListener = listener
    }

    fun setAdDisplayListener(listener: AppLovinAdDisplayListener?) {
        displayListener = listener
    }

    fun setAdViewEventListener(listener: AppLovinAdViewEventListener?) {
        eventListener = listener
    }

    /** Shows the ad in this view; a tap on it counts as a click. */
    fun renderAd(ad: AppLovinAd?) {
        removeAllViews()
        if (ad == null) {
            eventListener?.adFailedToDisplay(null, this, AppLovinAdViewDisplayErrorCode.UNSPECIFIED)
            return
        }
        addView(AdPlaceholder.banner(context, "AppLovin ${size.label}").apply {
            setOnClickListener { clickListener?.adClicked(ad) }
        })
        AppLovinSdk.mainHandler.post { displayListener?.adDisplayed(ad) }
    }

    fun destroy() {
        removeAllViews()
        clickListener = null
        displayListener = null
        eventListener = null
    }
}

/** A full-screen player of one loaded ad. */
class AppLovinInterstitialAdDialog internal constructor(private val context: Context) {
    private var clickListener: AppLovinAdClickListener? = null
    private var displayListener: AppLovinAdDisplayListener? = null

    fun setAdClickListener(listener: AppLovinAdClickListener?) {
        clickListener = listener
    }

    fun setAdDisplayListener(listener: AppLovinAdDisplayListener?) {
        displayListener = listener
    }

    fun showAndRender(ad: AppLovinAd) {
        val activity = context as Activity
        AdPlaceholder.show(activity, "AppLovin ad") { displayListener?.adHidden(ad) }
        displayListener?.adDisplayed(ad)
    }
}

object AppLovinInterstitialAd {
    @JvmStatic
    fun create(sdk: AppLovinSdk, context: Context) = AppLovinInterstitialAdDialog(context)
}

/** A rewarded ad of one zone: preloaded, then shown once played to the end. */
class AppLovinIncentivizedInterstitial private constructor(val zoneId: String, val sdk: AppLovinSdk) {
    private var loaded: AppLovinAd? = null

    fun preload(listener: AppLovinAdLoadListener?) {
        sdk.adService.loadNextAdForZoneId(zoneId, object : AppLovinAdLoadListener {
            override fun adReceived(ad: AppLovinAd?) {
                loaded = ad
                listener?.adReceived(ad)
            }

            override fun failedToReceiveAd(errorCode: Int) {
                listener?.failedToReceiveAd(errorCode)
            }
        })
    }

    fun show(
        context: Context, rewardListener: AppLovinAdRewardListener?, videoListener: AppLovinAdVideoPlaybackListener?,
        displayListener: AppLovinAdDisplayListener?, clickListener: AppLovinAdClickListener?
    ) {
        val ad = loaded ?: return
        loaded = null
        showAndRender(ad, context, rewardListener, videoListener, displayListener, clickListener)
    }

    /** The video counts as watched to the end when the user closes the ad. */
    fun showAndRender(
        ad: AppLovinAd, context: Context, rewardListener: AppLovinAdRewardListener?,
        videoListener: AppLovinAdVideoPlaybackListener?, displayListener: AppLovinAdDisplayListener?,
        clickListener: AppLovinAdClickListener?
    ) {
        AdPlaceholder.show(context as Activity, "AppLovin rewarded ad") {
            videoListener?.videoPlaybackEnded(ad, 100.0, true)
            rewardListener?.userRewardVerified(ad, HashMap())
            displayListener?.adHidden(ad)
        }
        displayListener?.adDisplayed(ad)
        videoListener?.videoPlaybackBegan(ad)
    }

    companion object {
        @JvmStatic
        fun create(zoneId: String, sdk: AppLovinSdk) = AppLovinIncentivizedInterstitial(zoneId, sdk)
    }
}
