package com.velvovik.adapters.exchange.rendering.models.openrtb.bidRequests

import com.velvovik.adapters.exchange.configuration.AdUnitConfig
import org.json.JSONObject

/**
 * Rendering settings a bid may carry in its extension ("close_delay" in seconds, "orientation"),
 * and how they apply to a placement.
 */
class BidRequestExtras(val values: Map<String, Any?>) {

    fun applyConfig(config: AdUnitConfig) {
        (values["close_delay"] as? Number)?.let { config.closeDelay = it.toInt() }
        (values["orientation"] as? Number)?.let { config.orientation = it.toInt() }
    }

    companion object {
        @JvmStatic
        fun parse(json: JSONObject): BidRequestExtras =
            BidRequestExtras(json.keys().asSequence().associateWith { json.opt(it) })

        /** Both sets of values, the second winning; null when both are null. */
        @JvmStatic
        fun merge(first: BidRequestExtras?, second: BidRequestExtras?): BidRequestExtras? {
            if (first == null) return second
            if (second == null) return first
            return BidRequestExtras(first.values + second.values)
        }

        /** The placement's current settings overlaid by the bid's. */
        @JvmStatic
        fun combine(extras: BidRequestExtras?, config: AdUnitConfig): BidRequestExtras {
            val own = mapOf<String, Any?>("close_delay" to config.closeDelay, "orientation" to config.orientation)
            return BidRequestExtras(own + (extras?.values ?: emptyMap()))
        }
    }
}

/** The extension of a bid response; its settings configure the placement before rendering. */
class BidExt {
    var extras: BidRequestExtras? = null
        private set

    fun parse(json: JSONObject?) {
        extras = json?.let { BidRequestExtras.parse(it) }
    }

    fun configuration(config: AdUnitConfig) {
        extras?.applyConfig(config)
    }
}
