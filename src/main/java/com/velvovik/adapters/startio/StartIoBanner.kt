/*
 * Adapts a Start.io banner to the mediation holder. startLoad posts work to Scheduler, and
 * loadOnMainThread builds a BannerRequest sized from adSize and loads it with this as the
 * callback. onFinished then either creates the banner view and reports it loaded, or maps the
 * error and reports a failure. The created view is kept in bannerView, returned by getView and
 * dropped on release.
 */
package com.velvovik.adapters.startio

import android.view.View
import com.applovin.impl.sdk.YJN_2
import com.velvovik.internal.services.SdkServices
import com.velvovik.mediation.AdapterHolder as AdConfig2
import com.velvovik.sdk.base.Scheduler
import com.startapp.sdk.ads.banner.BannerCreator
import com.startapp.sdk.ads.banner.BannerFormat
import com.startapp.sdk.ads.banner.BannerListener
import com.startapp.sdk.ads.banner.BannerRequest
import com.startapp.sdk.ads.banner.bannerstandard.BannerStandard
import adtypes.AdRenderConfig

internal class StartIoBanner(tag: String) : AdConfig2(tag), BannerListener, BannerRequest.Callback {

    private var bannerView: BannerStandard? = null

    override fun loadOnMainThread() {
        val builder = BannerRequest(SdkServices.contextService.getApplication())
            .setAdFormat(
                if (format == 2) BannerFormat.MREC
                else BannerFormat.BANNER
            )
        adSize.apply {
            builder.setAdSize(width, height)
        }
        builder.setAdPreferences(StartIoPrefs.create(this)).load(this)
    }

    override fun startLoad() {
        Scheduler.post(YJN_2(this, 25))
    }

    override fun onReceiveAd(bannerView: View?) {

    }

    override fun onFailedToReceiveAd(bannerView: View?) {

    }

    override fun release() {
        super.release()
        bannerView = null
    }

    override fun getView() = bannerView

    override fun onFinished(bannerCreator: BannerCreator?, error: String?) {
        if (bannerCreator != null) {
            val contextService = SdkServices.contextService
            // The view is created with this as its BannerListener, but the outcome is reported
            // here, so onReceiveAd and onFailedToReceiveAd stay empty.
            val view = bannerCreator.create(contextService.getApplication(), this) as BannerStandard
            view.layoutParams = AdRenderConfig
                .createAdSizeLayoutParams(adSize, contextService.requireApplication())
            // bannerView is set before notifyLoaded, so getView already returns the view when
            // listeners react to the load.
            bannerView = view
            notifyLoaded()
        } else {
            // Here false is passed where the other adapters pass the ad's below-floor flag.
            StartIoPrefs.toError(error, false).also {
                notifyFailed(it.code, it.message)
            }
        }
    }
}
