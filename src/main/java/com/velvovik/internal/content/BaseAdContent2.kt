/*
 * Shared base for content that looks up a key in its NetworkConfig before its own extras and that
 * also acts as a timeout task. The handler passed to schedule marks the task as pending. cancel
 * removes the task from that handler, and run, when it fires, reports AdError.TIMEOUT through
 * onError, which subclasses extend.
 */
package com.velvovik.internal.content

import networks.AdNetworkNames
import android.os.Handler
import android.util.Log
import com.velvovik.internal.mediation.NetworkConfig
import com.velvovik.internal.services.DeviceInfo
import com.velvovik.internal.services.SdkServices
import com.velvovik.mediation.core.AdKeyProvider
import com.velvovik.sdk.base.SchedulableTask
import errors.AdError2 as AdError
import java.util.HashSet

abstract class BaseAdContent2(casId: String) : ExtrasMap(null), SchedulableTask, AdKeyProvider {

    var config: NetworkConfig? = null
    var timeoutHandler: Handler? = null
    var startTime = 0L
    var casId = casId

    override fun isScheduled(): Boolean = timeoutHandler != null

    override fun getServiceHolder(): DeviceInfo = SdkServices.deviceInfo

    override val creativeId: String
        get() = config?.label ?: ""

    /**
     * A merged copy is returned only when config exists; otherwise the extras key set is returned
     * as it is.
     */
    override fun keys(): Set<String> {
        val map = super.keys()
        config?.let {
            val cfgMap = it.keys()
            val keys = HashSet<String>(map)
            keys.addAll(cfgMap)
            return keys
        }
        return map
    }

    override fun get(key: String): Any? {
        return config?.get(key) ?: super.get(key)
    }

    override fun schedule(handler: Handler) {
        timeoutHandler = handler
    }

    override fun cancel() {
        timeoutHandler?.removeCallbacks(this)
        timeoutHandler = null
    }

    override fun run() {
        timeoutHandler = null
        onError(AdError.TIMEOUT)
    }

    /**
     * Stays 0 until startTime is set, so a failure before the start logs 0 ms.
     */
    fun elapsedMs(): Long {
        return if (startTime > 0L) System.currentTimeMillis() - startTime else 0L
    }

    override fun onError(error: AdError) {
        // Code 10 and ErrorResult log at WARN and are always printed. Every other error logs at
        // VERBOSE, which is below DEBUG, so it is printed only in debug mode.
        val level = if (error.code != 10 && error !is ErrorResult) Log.VERBOSE else Log.WARN
        if (level > Log.DEBUG || SdkServices.debugMode) {
            Log.println(level, "CAS.AI", "${getLogTag()}: Failed: $error [${elapsedMs()} ms]")
        }
        cancel()
    }

    companion object {
        @JvmStatic
        fun requiredAdapterMessage(config: NetworkConfig): String {
            val networkId = config.id
            return "Ads configuration requires integration of ${AdNetworkNames.getNetworkName(networkId)} adapter version " +
                "${AdNetworkNames.getSdkVersionName(networkId)}. Please contact your account manager for support."
        }
    }
}
