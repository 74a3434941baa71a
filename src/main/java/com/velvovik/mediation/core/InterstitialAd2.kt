package com.velvovik.mediation.core

/**
 * A request whose ad may reload on its own.
 */
interface InterstitialAd2 {
    var autoRefresh: Boolean
}
