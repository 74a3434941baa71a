package com.velvovik.mediation.core

import com.velvovik.internal.services.DeviceInfo
import com.velvovik.mediation.AdController
import errors.AdError2

/**
 * What every request of the library offers: its log tag, failing it, and the device data.
 */
interface AdKeyProvider : AdController {
    fun onError(error: AdError2)

    fun getServiceHolder(): DeviceInfo

    /** The remote category of the network config the request runs on ("Core" for core loaders). */
    val creativeId: String
}
