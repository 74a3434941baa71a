/*
 * A MediationAdapter whose network class lookup always throws ClassNotFoundException and whose
 * initAds does nothing. At construction it sets its config name to InvalidAdapter and its last
 * error to code 0.
 */
package com.velvovik.internal.mediation

import com.velvovik.mediation.core.InitRequest
import com.velvovik.mediation.core.MediationAdapter
import errors.AdError2 as AdError
import kotlin.reflect.KClass

object InvalidAdapter : MediationAdapter() {

    @Throws(ClassNotFoundException::class)
    override fun getNetworkClass(): KClass<*> = throw ClassNotFoundException()

    override fun getAdapterVersion(): String = "0.0.0.0"

    override fun getSDKVersion(): String = "0.0.0"

    init {
        config.adapterName = "InvalidAdapter"
        config.lastError = AdError(0, "Adapter is not valid")
    }

    override fun initAds(request: InitRequest) {
        // Do nothing
    }
}
