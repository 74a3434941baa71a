package com.velvovik.mediation.core

import adtypes.AdRenderConfig

/**
 * Request for an ad in a view: banner, MREC, inline banner (and native views).
 */
interface BannerAd2 : AdRequest2 {
    var adSize: AdRenderConfig
}
