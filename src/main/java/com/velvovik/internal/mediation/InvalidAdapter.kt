package com.velvovik.internal.mediation

import com.velvovik.mediation.core.InitRequest
import com.velvovik.mediation.core.MediationAdapter
import errors.AdError
import reflection.NetworkClass

/**
 * Adapter that can never initialize: initError is set on creation, initAds does nothing and
 * networkClass always throws.
 */
object InvalidAdapter : MediationAdapter() {

    /**
     * Throws on every read, so callers must expect ClassNotFoundException here.
     */
    override val networkClass: NetworkClass
        @Throws(ClassNotFoundException::class)
        get() = throw ClassNotFoundException()

    override val adapterVersion: String
        get() = "0.0.0.0"

    override fun getSDKVersion(): String = "0.0.0"

    init {
        config.name = "InvalidAdapter"
        config.initError = AdError(0, "Adapter is not valid")
    }

    override fun initAds(request: InitRequest) {
        // Do nothing
    }
}
