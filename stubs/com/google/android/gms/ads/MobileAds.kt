/**
 * Stand-in for the Google Mobile Ads SDK, package com.google.android.gms.ads: initialization, ad
 * requests and sizes, errors, paid-event values, the banner view, the native ad loader and the
 * full-screen callbacks. An ad unit id that contains "nofill" gets no fill (code 3), an empty one
 * is an invalid request (code 1); any other is filled. Shown ads are plain views naming Google
 * over the activity (a tap closes them); each impression is paid $1 CPM. Callbacks run on the main
 * thread.
 */
package com.google.android.gms.ads

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions

object MobileAds {
    @JvmStatic
    fun initialize(context: Context, listener: OnInitializationCompleteListener) {
        GoogleAds.main.post { listener.onInitializationComplete(InitializationStatus()) }
    }

    @JvmStatic
    fun getVersion(): VersionInfo = VersionInfo(23, 6, 0)

    @JvmStatic
    fun setAppMuted(muted: Boolean) {}

    fun interface OnInitializationCompleteListener {
        fun onInitializationComplete(status: InitializationStatus)
    }

    class InitializationStatus

    class VersionInfo(val major: Int, val minor: Int, val micro: Int) {
        override fun toString() = "$major.$minor.$micro"
    }
}

/** What the stand-in shares: the main thread, the fill rule, the shown placeholders. */
internal object GoogleAds {
    val main = Handler(Looper.getMainLooper())

    /** The load error for the ad unit, or null when it is filled. */
    fun errorFor(adUnitId: String?): LoadAdError? = when {
        adUnitId.isNullOrEmpty() -> LoadAdError(AdRequest.ERROR_CODE_INVALID_REQUEST, "Invalid ad unit id")
        adUnitId.contains("nofill") -> LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.")
        else -> null
    }

    fun paid() = AdValue("USD", AdValue.PrecisionType.PRECISE, 1000L)

    fun label(context: Context, text: String): TextView = TextView(context).apply {
        this.text = text
        gravity = Gravity.CENTER
        setBackgroundColor(Color.LTGRAY)
    }

    /** Covers the activity with a view naming the ad; a tap removes it and runs onClose. */
    fun cover(activity: Activity, text: String, onClose: () -> Unit) {
        val root = activity.window.decorView as ViewGroup
        val view = label(activity, text).apply { setBackgroundColor(Color.WHITE) }
        view.setOnClickListener {
            root.removeView(view)
            onClose()
        }
        root.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }
}

class AdRequest private constructor(builder: Builder) {
    val requestAgent: String? = builder.requestAgent

    class Builder {
        internal var requestAgent: String? = null

        fun setAdString(adString: String) = this
        fun setRequestAgent(agent: String) = apply { requestAgent = agent }
        fun setHttpTimeoutMillis(millis: Int) = this
        fun addNetworkExtrasBundle(adapter: Class<*>, extras: Bundle) = this
        fun build() = AdRequest(this)
    }

    companion object {
        const val ERROR_CODE_INTERNAL_ERROR = 0
        const val ERROR_CODE_INVALID_REQUEST = 1
        const val ERROR_CODE_NETWORK_ERROR = 2
        const val ERROR_CODE_NO_FILL = 3
        const val ERROR_CODE_APP_ID_MISSING = 8
        const val ERROR_CODE_REQUEST_ID_MISMATCH = 10
        const val ERROR_CODE_INVALID_AD_STRING = 11
        const val ERROR_CODE_MEDIATION_NO_FILL = 9
    }
}

open class AdError(val code: Int, val message: String, val domain: String = "com.google.android.gms.ads")

class LoadAdError(code: Int, message: String) : AdError(code, message)

class ResponseInfo(val responseId: String?)

class AdValue(val currencyCode: String, val precisionType: Int, val valueMicros: Long) {
    object PrecisionType {
        const val UNKNOWN = 0
        const val ESTIMATED = 1
        const val PUBLISHER_PROVIDED = 2
        const val PRECISE = 3
    }
}

fun interface OnPaidEventListener {
    fun onPaidEvent(value: AdValue)
}

fun interface OnUserEarnedRewardListener {
    fun onUserEarnedReward(item: com.google.android.gms.ads.rewarded.RewardItem)
}

abstract class AdListener {
    open fun onAdClicked() {}
    open fun onAdClosed() {}
    open fun onAdFailedToLoad(error: LoadAdError) {}
    open fun onAdImpression() {}
    open fun onAdLoaded() {}
    open fun onAdOpened() {}
}

abstract class FullScreenContentCallback {
    open fun onAdClicked() {}
    open fun onAdDismissedFullScreenContent() {}
    open fun onAdFailedToShowFullScreenContent(error: AdError) {}
    open fun onAdImpression() {}
    open fun onAdShowedFullScreenContent() {}
}

/** A result of a load: the ad, or the error. */
abstract class AdLoadCallback<AdT> {
    open fun onAdLoaded(ad: AdT) {}
    open fun onAdFailedToLoad(error: LoadAdError) {}
}

/**
 * A full-screen ad shown over the activity: shown, impression and paid event at once, closed by
 * a tap (a rewarded ad earns its reward then).
 */
abstract class FullScreenAd(val adUnitId: String, val label: String) {
    val responseInfo = ResponseInfo("google-${adUnitId.hashCode()}")
    var fullScreenContentCallback: FullScreenContentCallback? = null
    private var paidListener: OnPaidEventListener? = null

    fun setOnPaidEventListener(listener: OnPaidEventListener?) {
        paidListener = listener
    }

    protected fun present(activity: Activity, reward: OnUserEarnedRewardListener?) {
        GoogleAds.cover(activity, label) {
            reward?.onUserEarnedReward(com.google.android.gms.ads.rewarded.RewardItem(1, "reward"))
            fullScreenContentCallback?.onAdDismissedFullScreenContent()
        }
        fullScreenContentCallback?.onAdShowedFullScreenContent()
        fullScreenContentCallback?.onAdImpression()
        paidListener?.onPaidEvent(GoogleAds.paid())
    }

    companion object {
        /** Answers a full-screen load on the main thread. */
        internal fun <T> answer(adUnitId: String, callback: AdLoadCallback<T>, create: () -> T) {
            GoogleAds.main.post {
                val error = GoogleAds.errorFor(adUnitId)
                if (error != null) callback.onAdFailedToLoad(error) else callback.onAdLoaded(create())
            }
        }
    }
}

class AdSize(val width: Int, val height: Int) {
    companion object {
        @JvmField val BANNER = AdSize(320, 50)
        @JvmField val LEADERBOARD = AdSize(728, 90)
        @JvmField val MEDIUM_RECTANGLE = AdSize(300, 250)

        @JvmStatic
        fun getCurrentOrientationAnchoredAdaptiveBannerAdSize(context: Context, width: Int) = AdSize(width, if (width >= 728) 90 else 50)

        @JvmStatic
        fun getInlineAdaptiveBannerAdSize(width: Int, maxHeight: Int) = AdSize(width, maxHeight)
    }
}

/** A banner view: the loaded ad is a view naming Google; its impression is paid once on screen. */
open class BaseAdView(context: Context) : FrameLayout(context) {
    var adSize: AdSize? = null
    var adUnitId: String? = null
    var adListener: AdListener? = null
    var responseInfo: ResponseInfo? = null
        private set
    private var paidListener: OnPaidEventListener? = null
    private var impressed = false

    fun setOnPaidEventListener(listener: OnPaidEventListener?) {
        paidListener = listener
    }

    fun loadAd(request: AdRequest) {
        GoogleAds.main.post {
            val error = GoogleAds.errorFor(adUnitId)
            if (error != null) {
                adListener?.onAdFailedToLoad(error)
                return@post
            }
            removeAllViews()
            addView(GoogleAds.label(context, "Google banner").apply { setOnClickListener { adListener?.onAdClicked() } })
            responseInfo = ResponseInfo("google-${adUnitId.hashCode()}")
            impressed = false
            adListener?.onAdLoaded()
            if (isAttachedToWindow) impression()
        }
    }

    private fun impression() {
        if (impressed || responseInfo == null) return
        impressed = true
        adListener?.onAdImpression()
        paidListener?.onPaidEvent(GoogleAds.paid())
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        impression()
    }

    fun destroy() {
        removeAllViews()
        adListener = null
        paidListener = null
    }
}

class VideoOptions private constructor() {
    class Builder {
        fun setStartMuted(muted: Boolean) = this
        fun build() = VideoOptions()
    }
}

/** Loads native ads of one ad unit. */
class AdLoader private constructor(private val builder: Builder) {
    fun loadAd(request: AdRequest) {
        GoogleAds.main.post {
            val error = GoogleAds.errorFor(builder.adUnitId)
            if (error != null) builder.listener?.onAdFailedToLoad(error)
            else builder.nativeListener?.onNativeAdLoaded(NativeAd(builder.adUnitId))
        }
    }

    class Builder(context: Context, val adUnitId: String) {
        var nativeListener: NativeAd.OnNativeAdLoadedListener? = null
        var listener: AdListener? = null
        fun withNativeAdOptions(options: NativeAdOptions) = this
        fun forNativeAd(listener: NativeAd.OnNativeAdLoadedListener) = apply { nativeListener = listener }
        fun withAdListener(listener: AdListener) = apply { this.listener = listener }
        fun build() = AdLoader(this)
    }
}

enum class AdFormat { BANNER, INTERSTITIAL, REWARDED, APP_OPEN_AD, NATIVE }
