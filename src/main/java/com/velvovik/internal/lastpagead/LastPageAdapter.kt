package com.velvovik.internal.lastpagead

import com.velvovik.internal.content.AdapterInitializer
import com.velvovik.internal.content.ContentRequest
import com.velvovik.mediation.core.AdLifecycle
import com.velvovik.mediation.core.AdResult
import com.velvovik.mediation.core.InitRequest
import com.velvovik.mediation.core.MediationAdapter
import kotlin.reflect.KClass

/**
 * The library's own network (id 31): it needs no SDK, so it is ready at once; its interstitial
 * is the [LastPageAd].
 */
class LastPageAdapter : MediationAdapter() {

    override fun getNetworkClass(): KClass<*> = LastPageAdapter::class

    override fun getAdapterVersion(): String = "4.0.1-rc5"

    override fun getSDKVersion(): String = "4.0.1-rc5"

    override fun isInitialized(): Boolean = true

    override fun initAds(request: InitRequest) {
        (request as AdapterInitializer).onInitSuccess()
    }

    override fun loadAd(request: AdLifecycle): AdResult = LastPageAd((request as ContentRequest).unitId)
}
