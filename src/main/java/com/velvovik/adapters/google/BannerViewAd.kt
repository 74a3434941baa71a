/*
 * Mediation ad that owns a loaded banner view and returns that same view from every createView
 * call. destroy runs the base cleanup, then destroys the view through Scheduler.
 */
package com.velvovik.adapters.google

import android.view.View
import com.velvovik.mediation.api.AdEventListener2
import com.velvovik.mediation.core.AdAgent
import com.velvovik.mediation.core.AdViewFactory
import com.velvovik.mediation.core.BannerAd2
import com.velvovik.sdk.base.Scheduler
import com.google.android.gms.ads.BaseAdView

internal class BannerViewAd(
    private val adView: BaseAdView,
    unitId: String
) : AdAgent(), AdViewFactory {

    init {
        // unitId is set first because isAdManagerUnit, read on the next line, checks it for a '/'.
        this.unitId = unitId
        sourceId = if (isAdManagerUnit) 30 else 0
        creativeId = adView.responseInfo?.responseId
    }

    override fun createView(banner: BannerAd2, listener: AdEventListener2): View = adView

    override fun destroy() {
        super.destroy()
        Scheduler.schedule(Runnable(adView::destroy))
    }
}
