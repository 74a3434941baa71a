/**
 * Stand-in for the Unity Ads SDK, package com.unity3d.services.banners: the banner view. Its
 * placement is filled by the rule of UnityAds; the loaded ad is a view naming Unity, shown once
 * the banner is on screen.
 */
package com.unity3d.services.banners

import android.app.Activity
import android.widget.FrameLayout
import com.unity3d.ads.UnityAds
import com.unity3d.ads.UnityAdsLoadOptions

class UnityBannerSize(val width: Int, val height: Int) {
    companion object {
        @JvmStatic
        val standard = UnityBannerSize(320, 50)

        @JvmStatic
        val leaderboard = UnityBannerSize(728, 90)
    }
}

enum class BannerErrorCode { UNKNOWN, NATIVE_ERROR, WEBVIEW_ERROR, NO_FILL }

class BannerErrorInfo(val errorMessage: String, val errorCode: BannerErrorCode)

class BannerView(activity: Activity, val placementId: String, val size: UnityBannerSize) : FrameLayout(activity) {
    var listener: IListener? = null
    private var loaded = false

    interface IListener {
        fun onBannerLoaded(bannerView: BannerView?)

        fun onBannerShown(bannerView: BannerView?)

        fun onBannerClick(bannerView: BannerView?)

        fun onBannerFailedToLoad(bannerView: BannerView?, error: BannerErrorInfo?)

        fun onBannerLeftApplication(bannerView: BannerView?)
    }

    /**
     * The load makes no request: fill follows UnityAds.loadError, and the ad is a gray label
     * rather than the creative Unity serves.
     */
    fun load(options: UnityAdsLoadOptions) {
        UnityAds.main.post {
            val error = UnityAds.loadError(placementId)
            if (error != null) {
                val code = if (error == UnityAds.UnityAdsLoadError.NO_FILL) BannerErrorCode.NO_FILL else BannerErrorCode.UNKNOWN
                listener?.onBannerFailedToLoad(this, BannerErrorInfo("Placement $placementId: $error", code))
                return@post
            }
            removeAllViews()
            addView(UnityAds.label(context, "Unity banner").apply { setOnClickListener { listener?.onBannerClick(this@BannerView) } })
            loaded = true
            listener?.onBannerLoaded(this)
            if (isAttachedToWindow) listener?.onBannerShown(this)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (loaded) listener?.onBannerShown(this)
    }

    fun destroy() {
        removeAllViews()
        loaded = false
        listener = null
    }
}
