package com.velvovik.mediation.core

import android.view.View
import com.velvovik.mediation.api.AdEventListener2

/**
 * An ad shown inside the app's layout: [createView] gives the view that the banner puts in its
 * container.
 */
interface AdViewFactory : Ad2 {
    fun createView(request: BannerAd2, listener: AdEventListener2): View
}
