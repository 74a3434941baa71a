/**
 * Stand-in for the Vungle (Liftoff Monetize) SDK, package com.vungle.ads: initialization with an
 * app id, bid tokens, and the interstitial, rewarded, banner and native ads of a placement. A
 * placement id that contains "nofill" gets no ad (code 10001), an empty one is invalid (code 2),
 * and nothing loads before initialization (code 6); any other placement is filled. A played ad is
 * a plain view naming Vungle over the activity; a tap ends it. Callbacks run on the main thread.
 */
package com.vungle.ads

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.vungle.ads.internal.ui.view.MediaView

object VungleAds {
    internal val main = Handler(Looper.getMainLooper())
    private var initialized = false

    @JvmStatic
    fun init(context: Context, appId: String, callback: InitializationListener) {
        main.post {
            if (appId.isEmpty()) callback.onError(VungleError(2, "App id is empty"))
            else {
                initialized = true
                callback.onSuccess()
            }
        }
    }

    @JvmStatic
    fun isInitialized() = initialized

    @JvmStatic
    fun getSdkVersion() = "7.4.0"

    /** The token names the SDK version; it needs initialization. */
    @JvmStatic
    fun getBiddingToken(context: Context, callback: BidTokenCallback) {
        main.post {
            if (initialized) callback.onBidTokenCollected("vungle:${getSdkVersion()}")
            else callback.onBidTokenError("Vungle SDK is not initialized")
        }
    }

    /** Why a placement is not filled, or null when it is. */
    internal fun loadError(placementId: String): VungleError? = when {
        !initialized -> VungleError(6, "Vungle SDK is not initialized")
        placementId.isEmpty() -> VungleError(2, "Invalid placement id")
        placementId.contains("nofill") -> VungleError(10001, "No ad available for placement $placementId")
        else -> null
    }

    internal fun label(context: Context, text: String): TextView = TextView(context).apply {
        this.text = text
        gravity = Gravity.CENTER
        setBackgroundColor(Color.LTGRAY)
    }
}

interface InitializationListener {
    fun onSuccess()

    fun onError(vungleError: VungleError)
}

interface BidTokenCallback {
    fun onBidTokenCollected(bidToken: String)

    fun onBidTokenError(errorMessage: String)
}

class VungleError(val code: Int, val errorMessage: String)

interface BaseAdListener {
    fun onAdLoaded(baseAd: BaseAd)

    fun onAdStart(baseAd: BaseAd)

    fun onAdImpression(baseAd: BaseAd)

    fun onAdEnd(baseAd: BaseAd)

    fun onAdClicked(baseAd: BaseAd)

    fun onAdLeftApplication(baseAd: BaseAd)

    fun onAdFailedToLoad(baseAd: BaseAd, adError: VungleError)

    fun onAdFailedToPlay(baseAd: BaseAd, adError: VungleError)
}

interface BannerAdListener : BaseAdListener

interface RewardedAdListener : BaseAdListener {
    fun onAdRewarded(baseAd: BaseAd)
}

/** An ad of one placement; load answers the listener set at that time. */
abstract class BaseAd(val context: Context, val placementId: String) {
    open var adListener: BaseAdListener? = null
    var creativeId: String? = null
        internal set
    protected var loaded = false

    open fun load(adMarkup: String?) {
        VungleAds.main.post {
            val error = VungleAds.loadError(placementId)
            if (error != null) {
                adListener?.onAdFailedToLoad(this, error)
            } else {
                loaded = true
                creativeId = "vungle-${placementId.hashCode()}"
                adListener?.onAdLoaded(this)
            }
        }
    }
}

abstract class BaseFullscreenAd(context: Context, placementId: String) : BaseAd(context, placementId) {
    /** Plays the loaded ad over the activity; without one (or an activity) the play fails. */
    fun play(context: Context?) {
        val activity = context as? Activity
        if (!loaded || activity == null) {
            VungleAds.main.post { adListener?.onAdFailedToPlay(this, VungleError(210, "Ad is not playable")) }
            return
        }
        loaded = false
        val root = activity.window.decorView as ViewGroup
        val view = VungleAds.label(activity, "Vungle ad").apply { setBackgroundColor(Color.WHITE) }
        view.setOnClickListener {
            root.removeView(view)
            if (this is RewardedAd) (adListener as? RewardedAdListener)?.onAdRewarded(this)
            adListener?.onAdEnd(this)
        }
        root.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        adListener?.onAdStart(this)
        adListener?.onAdImpression(this)
    }
}

class InterstitialAd(context: Context, placementId: String) : BaseFullscreenAd(context, placementId)

class RewardedAd(context: Context, placementId: String) : BaseFullscreenAd(context, placementId)

enum class VungleAdSize(val width: Int, val height: Int) {
    BANNER(320, 50), BANNER_LEADERBOARD(728, 90), MREC(300, 250)
}

/** A banner: the loaded ad is a view naming Vungle; its impression comes once on screen. */
class VungleBannerView(context: Context, val placementId: String, val adSize: VungleAdSize) : FrameLayout(context) {
    private val ad = object : BaseAd(context, placementId) {}
    private var listener: BannerAdListener? = null
    private var shown = false

    fun setAdListener(listener: BannerAdListener?) {
        this.listener = listener
    }

    fun load(adMarkup: String?) {
        VungleAds.main.post {
            val error = VungleAds.loadError(placementId)
            if (error != null) {
                listener?.onAdFailedToLoad(ad, error)
                return@post
            }
            ad.creativeId = "vungle-${placementId.hashCode()}"
            removeAllViews()
            addView(VungleAds.label(context, "Vungle banner").apply { setOnClickListener { listener?.onAdClicked(ad) } })
            listener?.onAdLoaded(ad)
            if (isAttachedToWindow) impression()
        }
    }

    private fun impression() {
        if (shown || childCount == 0) return
        shown = true
        listener?.onAdImpression(ad)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        impression()
    }

    fun finishAd() {
        removeAllViews()
        listener = null
    }
}

/** A native ad of a placement: its assets, and the views the app registers for it. */
class NativeAd(context: Context, placementId: String) : BaseAd(context, placementId) {
    private var registered: Collection<View>? = null

    fun setAdOptionsPosition(position: Int) {}

    fun getAdTitle() = if (loaded) "Vungle native ad" else ""

    fun getAdBodyText() = if (loaded) "Served by Vungle" else ""

    fun hasCallToAction() = loaded

    fun getAdCallToActionText() = if (loaded) "Install" else ""

    fun getAdStarRating(): Double? = null

    fun getAdSponsoredText() = if (loaded) "Sponsored" else ""

    fun getAppIcon() = ""

    fun getMediaAspectRatio() = 16f / 9f

    /** Opens the ad's call to action. */
    fun performCTA() {
        adListener?.onAdClicked(this)
        adListener?.onAdLeftApplication(this)
    }

    /** Registering the views is the impression; taps on them open the ad. */
    fun registerViewForInteraction(rootView: FrameLayout, mediaView: MediaView, iconView: ImageView?, clickableViews: Collection<View>?) {
        registered = clickableViews
        clickableViews?.forEach { it.setOnClickListener { performCTA() } }
        adListener?.onAdImpression(this)
    }

    fun unregisterView() {
        registered?.forEach { it.setOnClickListener(null) }
        registered = null
    }
}
