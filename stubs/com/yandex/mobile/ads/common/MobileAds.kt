/**
 * Stand-in for the Yandex Mobile Ads SDK, package com.yandex.mobile.ads.common: initialization,
 * ad requests, errors, impression data and bidder tokens. An ad unit id that contains "nofill" is
 * answered with no ads (code 4), an empty one with an invalid request (code 3); any other is
 * filled. Shown ads are plain views naming Yandex over the activity (a tap closes them); each
 * impression carries $1 CPM revenue. Callbacks run on the main thread.
 */
package com.yandex.mobile.ads.common

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView

object MobileAds {
    @JvmStatic
    fun initialize(context: Context, listener: InitializationListener) {
        YandexAds.main.post { listener.onInitializationCompleted() }
    }

    @JvmStatic
    fun getLibraryVersion(): String = "7.9.0"
}

fun interface InitializationListener {
    fun onInitializationCompleted()
}

/** What the stand-in shares: the main thread, the fill rule, impressions and placeholders. */
object YandexAds {
    @JvmField
    val main = Handler(Looper.getMainLooper())

    /** The error for the ad unit, or null when it is filled. */
    fun errorFor(adUnitId: String?): AdRequestError? = when {
        adUnitId.isNullOrEmpty() -> AdRequestError(3, "Invalid request: empty ad unit id")
        adUnitId.contains("nofill") -> AdRequestError(4, "Ad request completed successfully, but there are no ads available.")
        else -> null
    }

    fun impression() = ImpressionData("""{"revenueUSD":0.001,"precision":"estimated","currency":"USD"}""")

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

class AdRequestConfiguration private constructor(val adUnitId: String) {
    class Builder(private val adUnitId: String) {
        fun setParameters(parameters: Map<*, *>) = this
        fun setBiddingData(data: String) = this
        fun build() = AdRequestConfiguration(adUnitId)
    }
}

class AdRequest private constructor() {
    class Builder {
        fun setParameters(parameters: Map<*, *>) = this
        fun setBiddingData(data: String) = this
        fun build() = AdRequest()
    }
}

class AdRequestError(private val code: Int, private val description: String) {
    fun getCode() = code

    fun getDescription() = description
}

class AdError(val description: String)

class ImpressionData(private val rawData: String) {
    fun getRawData() = rawData
}

interface BidderTokenLoadListener {
    fun onBidderTokenLoaded(bidderToken: String)

    fun onBidderTokenFailedToLoad(failureReason: String)
}

class BidderTokenRequestConfiguration private constructor(val adType: String) {
    class Builder(private val adType: String) {
        fun build() = BidderTokenRequestConfiguration(adType)
    }
}

object BidderTokenLoader {
    /** The token names the ad type it was asked for. */
    @JvmStatic
    fun loadBidderToken(context: Context, configuration: BidderTokenRequestConfiguration, listener: BidderTokenLoadListener) {
        YandexAds.main.post { listener.onBidderTokenLoaded("yandex:${configuration.adType}") }
    }
}
