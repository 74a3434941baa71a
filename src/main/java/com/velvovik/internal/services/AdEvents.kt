package com.velvovik.internal.services

import android.util.Log
import com.velvovik.mediation.core.Ad2
import com.velvovik.sdk.AdFormat

/**
 * Counts the ad events of one library id per format: 0 requested, 1 impression, 2 loaded,
 * 4 clicked, 5 rewarded.
 */
class AdEvents {
    private val counts = Array(7) { IntArray(6) }

    fun notifyEvent(kind: Int, format: AdFormat, ad: Ad2?) {
        synchronized(counts) { counts[format.index()][kind]++ }
        if (SdkServices.debugMode) {
            Log.println(Log.VERBOSE, "CAS.AI", "${format.label()}: Event $kind" + (ad?.let { " from ${it.sourceId}" } ?: ""))
        }
    }

    fun count(kind: Int, format: AdFormat): Int = synchronized(counts) { counts[format.index()][kind] }
}
