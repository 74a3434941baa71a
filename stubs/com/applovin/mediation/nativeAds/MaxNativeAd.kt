/**
 * Stand-in for the AppLovin MAX API, package com.applovin.mediation.nativeAds: native ad assets,
 * the view MAX renders them into (bound by view ids), and the native ad loader. Rendering puts the
 * ad's texts into the bound text views and counts as the impression.
 */
package com.applovin.mediation.nativeAds

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.applovin.impl.mediation.ads.MediatedLoad
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.MaxError
import com.applovin.sdk.AppLovinSdk

/**
 * isExpired is fixed false in this stub, so a loaded ad never expires and the loader never calls
 * onNativeAdExpired, unlike AppLovin MAX, where native ads expire after a while.
 */
open class MaxNativeAd(
    val format: MaxAdFormat = MaxAdFormat.NATIVE,
    val title: String? = null,
    val body: String? = null,
    val advertiser: String? = null,
    val callToAction: String? = null,
    val starRating: Double? = null,
    val mediaContentAspectRatio: Float = 0f,
    val icon: MaxNativeAdImage? = null,
    val mainImage: MaxNativeAdImage? = null,
    val mediaView: View? = null,
    val optionsView: View? = null
) {
    open val isExpired: Boolean
        get() = false

    class MaxNativeAdImage(val drawable: Drawable?, val uri: Uri?)
}

abstract class MaxNativeAdListener {
    open fun onNativeAdLoaded(view: MaxNativeAdView?, ad: MaxAd) {}

    open fun onNativeAdLoadFailed(adUnitId: String, error: MaxError) {}

    open fun onNativeAdClicked(ad: MaxAd) {}

    open fun onNativeAdExpired(ad: MaxAd) {}
}

class MaxNativeAdViewBinder private constructor(builder: Builder) {
    val mainView: View = builder.mainView
    val titleTextViewId = builder.titleTextViewId
    val bodyTextViewId = builder.bodyTextViewId
    val advertiserTextViewId = builder.advertiserTextViewId
    val callToActionButtonId = builder.callToActionButtonId
    val iconImageViewId = builder.iconImageViewId
    val mediaContentViewGroupId = builder.mediaContentViewGroupId
    val optionsContentViewGroupId = builder.optionsContentViewGroupId

    class Builder(val mainView: View) {
        var titleTextViewId = -1
        var bodyTextViewId = -1
        var advertiserTextViewId = -1
        var callToActionButtonId = -1
        var iconImageViewId = -1
        var mediaContentViewGroupId = -1
        var optionsContentViewGroupId = -1

        fun setTitleTextViewId(id: Int) = apply { titleTextViewId = id }
        fun setBodyTextViewId(id: Int) = apply { bodyTextViewId = id }
        fun setAdvertiserTextViewId(id: Int) = apply { advertiserTextViewId = id }
        fun setCallToActionButtonId(id: Int) = apply { callToActionButtonId = id }
        fun setIconImageViewId(id: Int) = apply { iconImageViewId = id }
        fun setMediaContentViewGroupId(id: Int) = apply { mediaContentViewGroupId = id }
        fun setOptionsContentViewGroupId(id: Int) = apply { optionsContentViewGroupId = id }
        fun build() = MaxNativeAdViewBinder(this)
    }
}

/** Holds the app's own layout (the binder's main view) that the ad is rendered into. */
class MaxNativeAdView(val binder: MaxNativeAdViewBinder, context: Context) : FrameLayout(context) {
    init {
        addView(binder.mainView)
    }
}

class MaxNativeAdLoader(val adUnitId: String, val sdk: AppLovinSdk, val context: Context) {
    private var revenueListener: MaxAdRevenueListener? = null
    private var nativeAdListener: MaxNativeAdListener? = null

    fun setRevenueListener(listener: MaxAdRevenueListener?) {
        revenueListener = listener
    }

    fun setNativeAdListener(listener: MaxNativeAdListener?) {
        nativeAdListener = listener
    }

    /**
     * Extra and local extra parameters are dropped here, while MAX passes them on to the load.
     */
    fun setExtraParameter(key: String, value: String?) {}

    fun setLocalExtraParameter(key: String, value: Any?) {}

    fun loadAd() {
        val load = MediatedLoad(sdk, adUnitId, MaxAdFormat.NATIVE)
        load.onLoaded = { ad -> nativeAdListener?.onNativeAdLoaded(null, ad) }
        load.onFailed = { error -> nativeAdListener?.onNativeAdLoadFailed(adUnitId, error) }
        load.start(context as? Activity)
    }

    /** Puts the ad's texts into the bound views; false when the ad has no assets. */
    fun render(view: MaxNativeAdView, ad: MaxAd): Boolean {
        val nativeAd = ad.nativeAd ?: return false
        val binder = view.binder
        fun text(id: Int, value: String?) {
            if (id != -1) view.findViewById<TextView>(id)?.text = value
        }
        // Only the four texts are bound; the icon, media and options views that the binder names
        // stay empty, whereas MAX fills them too.
        text(binder.titleTextViewId, nativeAd.title)
        text(binder.bodyTextViewId, nativeAd.body)
        text(binder.advertiserTextViewId, nativeAd.advertiser)
        text(binder.callToActionButtonId, nativeAd.callToAction)
        AppLovinSdk.mainHandler.post { revenueListener?.onAdRevenuePaid(ad) }
        return true
    }

    /**
     * destroy does nothing in this stub, where MAX releases the ad.
     */
    fun destroy(ad: MaxAd) {}
}
