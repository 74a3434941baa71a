package com.velvovik.mediation.core

/**
 * Request for a native ad.
 */
interface NativeAdRequest : BannerAd2
