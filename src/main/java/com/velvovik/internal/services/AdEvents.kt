package com.velvovik.internal.services

import android.util.Log
import com.velvovik.mediation.core.Ad2
import com.velvovik.sdk.AdFormat

/**
 * Hears the ad events of one library id per format: 0 requested, 1 impression, 2 loaded,
 * 4 clicked, 5 rewarded.
 */
class AdEvents {
    fun notifyEvent(kind: Int, format: AdFormat, ad: Ad2?) {
        if (SdkServices.debugMode) {
            Log.println(Log.VERBOSE, "CAS.AI", "${format.label()}: Event $kind" + (ad?.let { " from ${it.sourceId}" } ?: ""))
        }
    }
}
