package com.velvovik.mediation

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import com.velvovik.mediation.api.AdEventListener2
import com.velvovik.mediation.core.AdAgent
import com.velvovik.sdk.nativead.NativeAdAssets

/**
 * A native ad: the texts and images the app lays out itself.
 */
abstract class MediationNativeAd() : AdAgent(), View.OnClickListener {

    constructor(sourceId: Int, unitId: String) : this() {
        this.sourceId = sourceId
        this.unitId = unitId
    }

    var headline: String? = null
    var body: String? = null
    var advertiser: String? = null
    var callToAction: String? = null
    var starRating: Double? = null
    var adLabel: String? = null
    var price: String? = null
    var store: String? = null
    var reviewCount: String? = null
    var icon: Drawable? = null
    var iconUri: Uri? = null
    var mediaImage: Drawable? = null
    var mediaImageUri: Uri? = null
    var mediaContentAspectRatio = 0f
    /** The least height in dp the media needs (a video), 0 for any. */
    var mediaContentHeightRequired = 0
    var hasVideoContent = false
    var hasMediaContent = false

    /** The network's "Ad choices" view, if it has one. */
    open fun createAdChoicesContentView(context: Context): View? = null

    /** The network's media view, if it draws media itself. */
    open fun createMediaContentView(context: Context): View? = null

    /**
     * Binds the ad to the app's layout: view holds container, the app's views, whose asset views
     * assets names. The network may wrap container in its own view.
     */
    open fun onRenderedInView(view: ViewGroup, container: ViewGroup, assets: NativeAdAssets, listener: AdEventListener2) {}

    /** Undoes [onRenderedInView] before the layout takes another ad. */
    open fun onDetachFromView(view: ViewGroup, container: ViewGroup, assets: NativeAdAssets) {}

    /** A tap on a view given to [overrideClickHandling]. */
    override fun onClick(v: View) {}

    /** Taps on these views go to [onClick] instead of the network's own handling. */
    fun overrideClickHandling(views: List<View>) {
        for (view in views) view.setOnClickListener(this)
    }
}
