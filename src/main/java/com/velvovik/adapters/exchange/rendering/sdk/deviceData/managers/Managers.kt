package com.velvovik.adapters.exchange.rendering.sdk.deviceData.managers

import com.velvovik.internal.services.SdkServices

/** The GDPR answers a consent platform saved in the app's default preferences (IAB TCF). */
class DeviceManager {
    /** 1 GDPR applies, 0 not, -1 unknown. */
    val gdprFlag: Int
        get() = SdkServices.defaultPreferences()?.getInt("IABTCF_gdprApplies", -1) ?: -1

    /** The purpose consents, one '1' or '0' per purpose. */
    val consentString: String?
        get() = SdkServices.defaultPreferences()?.getString("IABTCF_PurposeConsents", null)
}

/** Whether the app's manifest asks for a permission. */
class PermissionManager {
    fun hasPermission(permission: String): Boolean {
        val context = SdkServices.contextService.getApplication() ?: return false
        return try {
            @Suppress("DEPRECATION")
            val info = context.packageManager.getPackageInfo(context.packageName, android.content.pm.PackageManager.GET_PERMISSIONS)
            info.requestedPermissions?.contains(permission) == true
        } catch (e: Exception) {
            false
        }
    }
}

/** The connection: 1 offline, else the OpenRTB type (2 wifi, 3 cellular, 0 unknown). */
class NetworkManager {
    val connectionType: Int
        get() = if (!SdkServices.networkMonitor.isConnected()) 1 else SdkServices.networkMonitor.getConnectionType()
}
