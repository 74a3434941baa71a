/**
 * Stand-in for the Yandex Mobile Ads SDK, package banner: the banner view (see
 * common/MobileAds.kt). The loaded ad is a view naming Yandex; its impression comes once on screen.
 */
package com.yandex.mobile.ads.banner

import android.content.Context
import android.widget.FrameLayout
import com.yandex.mobile.ads.common.AdRequest
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData
import com.yandex.mobile.ads.common.YandexAds

class BannerAdSize private constructor(val width: Int, val height: Int) {
    companion object {
        @JvmStatic
        fun inlineSize(context: Context, width: Int, maxHeight: Int) = BannerAdSize(width, maxHeight)

        @JvmStatic
        fun fixedSize(context: Context, width: Int, height: Int) = BannerAdSize(width, height)
    }
}

interface BannerAdEventListener {
    fun onAdLoaded()

    fun onAdFailedToLoad(error: AdRequestError)

    fun onAdClicked()

    fun onLeftApplication()

    fun onReturnedToApplication()

    fun onImpression(impressionData: ImpressionData?)
}

class BannerAdView(context: Context) : FrameLayout(context) {
    private var adUnitId: String? = null
    private var listener: BannerAdEventListener? = null
    private var loaded = false

    fun setAdUnitId(adUnitId: String) {
        this.adUnitId = adUnitId
    }

    /**
     * The size is ignored here; the Yandex SDK sizes the loaded banner by it.
     */
    fun setAdSize(size: BannerAdSize) {}

    fun setBannerAdEventListener(listener: BannerAdEventListener?) {
        this.listener = listener
    }

    fun loadAd(request: AdRequest) {
        YandexAds.main.post {
            val error = YandexAds.errorFor(adUnitId)
            if (error != null) {
                listener?.onAdFailedToLoad(error)
                return@post
            }
            removeAllViews()
            addView(YandexAds.label(context, "Yandex banner").apply { setOnClickListener { listener?.onAdClicked() } })
            loaded = true
            listener?.onAdLoaded()
            if (isAttachedToWindow) listener?.onImpression(YandexAds.impression())
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (loaded) listener?.onImpression(YandexAds.impression())
    }

    fun destroy() {
        removeAllViews()
        loaded = false
        listener = null
    }
}
