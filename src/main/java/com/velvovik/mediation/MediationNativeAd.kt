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
    /** The least height (px) the media view needs; a smaller media area hides the media. */
    var mediaContentHeightRequired = 0
    var hasVideoContent = false
    var hasMediaContent = false

    /** The network's "Ad choices" view, if it has one. */
    open fun createAdChoicesContentView(context: Context): View? = null

    /** The network's media view, if it draws media itself. */
    open fun createMediaContentView(context: Context): View? = null

    /**
     * The ad is on screen in view: a click on one of the assets' clickable views is the ad's
     * click. Networks that track views themselves override this.
     */
    open fun onRenderedInView(view: ViewGroup, container: ViewGroup, assets: NativeAdView, listener: AdEventListener2) {
        for (clickable in assets.clickableViews) {
            clickable.setOnClickListener { listener.onAdClicked(this) }
        }
    }

    /** The view shows another ad now. */
    open fun onDetachFromView(view: ViewGroup, container: ViewGroup, assets: NativeAdView) {}

    /** A tap on a view given to [overrideClickHandling]. */
    override fun onClick(v: View) {}

    /** Taps on these views go to [onClick] instead of the network's own handling. */
    fun overrideClickHandling(views: List<View>) {
        for (view in views) view.setOnClickListener(this)
    }
}
