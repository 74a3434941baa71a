package com.velvovik.internal.services

import android.util.Log
import com.velvovik.internal.mediation.NetworkConfig
import com.velvovik.sdk.AdFormat
import errors.AdError2
import networks.AdNetworkNames
import org.json.JSONStringer

/**
 * An integration issue of one network (kind 4 failed unit, 16 failed render, 128 broken shown
 * ad, ...). Running it keeps the issue in the library's preferences; the next remote-config
 * request sends the kept issues.
 */
class ErrorReport(
    @JvmField val kind: Int,
    @JvmField val casId: String,
    @JvmField val error: AdError2,
    @JvmField val networkId: Int,
    @JvmField val format: AdFormat,
    @JvmField val config: NetworkConfig?
) : Runnable {

    override fun run() {
        try {
            val prefs = SdkServices.getPreferences()
            val key = "cas_issues" + SdkServices.prefSuffix(casId)
            val issues = HashSet(prefs.getStringSet(key, null) ?: emptySet())
            if (issues.size >= 20) return
            val network = config?.networkLabel ?: AdNetworkNames.getNetworkName(networkId)
            issues.add("$kind;${format.label()};$network;${error.code};${error.message}")
            prefs.edit().putStringSet(key, issues).apply()
        } catch (e: Throwable) {
            Log.println(Log.WARN, "CAS.AI", "Service: Save issue failed: $e")
        }
    }

    companion object {
        /** Writes the kept issues into a config request. */
        @JvmStatic
        fun writeIssues(writer: JSONStringer, issues: Set<String>) {
            writer.key("issues").array()
            for (issue in issues) writer.value(issue)
            writer.endArray()
        }
    }
}
