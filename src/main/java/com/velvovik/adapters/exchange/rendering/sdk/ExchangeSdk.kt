package com.velvovik.adapters.exchange.rendering.sdk

import com.velvovik.adapters.exchange.rendering.sdk.deviceData.managers.DeviceManager
import com.velvovik.adapters.exchange.rendering.sdk.deviceData.managers.NetworkManager
import com.velvovik.adapters.exchange.rendering.sdk.deviceData.managers.PermissionManager

/** The exchange client's process-wide state: the device managers and the user's privacy choices. */
object ExchangeSdk {
    /** The IAB consent string sent with bid requests; null when none or not allowed. */
    @JvmStatic
    @Volatile
    var consent: String? = null

    /** The user is a child (COPPA). */
    @JvmStatic
    @Volatile
    var coppa = false

    @JvmStatic
    val managers = Managers()

    class Managers {
        val deviceManager: Any? = DeviceManager()
        val permissionManager: Any? = PermissionManager()
        val networkManager: Any? = NetworkManager()
    }
}
