package com.applovin.impl

import com.velvovik.internal.content.BaseAdLoader2
import com.velvovik.internal.mediation.NetworkConfig
import com.velvovik.internal.services.ErrorReport
import com.velvovik.sdk.AdFormat
import errors.AdError2

/**
 * Drops a core network that failed to load (reporting the issue) and loads again without it.
 */
internal class Ahx_2(
    @JvmField val casId: String,
    @JvmField val format: AdFormat,
    @JvmField val config: NetworkConfig,
    @JvmField val error: AdError2,
    @JvmField val loader: BaseAdLoader2,
    @JvmField val kind: Int
) : Runnable {

    override fun run() {
        ErrorReport(kind, casId, error, config.id, format, config).run()
        loader.loadAd(format)
    }
}
