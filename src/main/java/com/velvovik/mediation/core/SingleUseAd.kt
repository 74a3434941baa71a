package com.velvovik.mediation.core

/**
 * An ad that a waterfall unit keeps after handing it out, while [isSingleUseAvailable].
 */
interface SingleUseAd : Ad2 {
    val isSingleUseAvailable: Boolean
}
