package com.velvovik.adapters.applovin.wrapper

import android.content.Context
import com.applovin.mediation.nativeAds.MaxNativeAd
import com.velvovik.mediation.MediationNativeAd

/**
 * A native ad of the library handed to MAX as the custom network's native ad: its assets, and
 * its own media and choices views. It expires with the ad it wraps.
 */
class NativeAdWrapper(val mediationAd: MediationNativeAd, context: Context) : MaxNativeAd(
    title = mediationAd.headline,
    body = mediationAd.body,
    advertiser = mediationAd.advertiser,
    callToAction = mediationAd.callToAction,
    starRating = mediationAd.starRating,
    mediaContentAspectRatio = mediationAd.mediaContentAspectRatio,
    icon = if (mediationAd.icon == null && mediationAd.iconUri == null) null
    else MaxNativeAdImage(mediationAd.icon, mediationAd.iconUri),
    mainImage = if (mediationAd.mediaImage == null && mediationAd.mediaImageUri == null) null
    else MaxNativeAdImage(mediationAd.mediaImage, mediationAd.mediaImageUri),
    mediaView = mediationAd.createMediaContentView(context),
    optionsView = mediationAd.createAdChoicesContentView(context)
) {
    override val isExpired: Boolean
        get() = mediationAd.isExpired()
}
