package com.velvovik.mediation

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import com.velvovik.mediation.api.AdEventListener2
import com.velvovik.sdk.nativead.NativeAdView
import com.velvovik.mediation.core.AdAgent

/**
 * A native ad: the texts and images the app lays out itself.
 */
abstract class MediationNativeAd() : AdAgent() {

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
    /** Height in dp the media needs, 0 for none. */
    var mediaContentHeightRequired = 0
    var hasVideoContent = false
    var hasMediaContent = false

    /** The network's "Ad choices" view, if it has one. */
    open fun createAdChoicesContentView(context: Context): View? = null

    /** The network's media view, if it draws media itself. */
    open fun createMediaContentView(context: Context): View? = null

    /** The ad's views are in place: the network registers them for clicks and impressions. */
    open fun onRenderedInView(view: ViewGroup, container: ViewGroup, assets: NativeAdView, listener: AdEventListener2) {}

    /** The ad leaves the view it was rendered in. */
    open fun onDetachFromView(view: ViewGroup, container: ViewGroup, assets: NativeAdView) {}
}
