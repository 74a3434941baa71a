package com.velvovik.adapters.startio

import com.velvovik.mediation.AdapterHolder
import com.startapp.sdk.adsbase.model.AdPreferences
import errors.AdError2

/**
 * What the Start.io agents share: the preferences of a load, and the error of a failed one.
 */
internal object StartIoPrefs {

    /** The agent's ad tag, and its request's floor when it has one. */
    fun create(agent: AdapterHolder): AdPreferences {
        val preferences = AdPreferences().setAdTag(agent.unitId)
        val floor = agent.loadRequest?.costPerMille ?: 0.0
        if (floor > 0.0) preferences.setMinCpm(floor)
        return preferences
    }

    /** An ad below the floor, or one the network has not, is no fill; other messages code 0. */
    fun toError(message: String?, belowMinCpm: Boolean?): AdError2 = when {
        belowMinCpm == true -> AdError2(3, "Ad below floor")
        message == null || message.contains("No ad", true) -> AdError2.NO_FILL
        message.contains("network", true) -> AdError2.NO_CONNECTION
        else -> AdError2(0, message)
    }
}
