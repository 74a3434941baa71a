/*
 * Wraps the IronSource banner layout so that it is built on the application from the context
 * service and asks that same service for the current activity each time one is needed. A copy
 * keeps the banner size and placement name, and a flag can make the view report that none of it is
 * visible.
 */
package com.velvovik.adapters.ironsource

import android.app.Activity
import android.graphics.Point
import android.graphics.Rect
import com.velvovik.mediation.ContextService
import com.velvovik.mediation.ContextService as MultiTypeHolder
import com.ironsource.mediationsdk.IronSourceBannerLayout

class AdapterBannerLayout(val contextService: ContextService)
    : IronSourceBannerLayout((contextService as MultiTypeHolder).requireApplication()) {

    /**
     * Disables auto refresh by IronSource Mediation while set
     */
    var flagToDisableAutoRefreshByISMediation = false

    /**
     * The copy shares the same context service, but its flag starts cleared because only the size
     * and the placement name are copied.
     */
    override fun copyLayout(): IronSourceBannerLayout {
        val bannerLayout = AdapterBannerLayout(contextService)
        bannerLayout.setBannerSize(size)
        bannerLayout.setPlacementName(placementName)
        return bannerLayout
    }

    override fun getActivity(): Activity? {
        return (contextService as MultiTypeHolder).currentActivity()
    }

    // While the flag is set, the layout reports no visible area
    override fun getGlobalVisibleRect(r: Rect?, p: Point?): Boolean {
        if (flagToDisableAutoRefreshByISMediation) {
            return false
        }
        return super.getGlobalVisibleRect(r, p)
    }
}
