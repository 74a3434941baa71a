/*
 * Holds the device and app fields that go to ad servers. read sets only the user agent, the app
 * name, version, version code and installer, the store link, the device type, the carrier and
 * mccmnc. Every other field keeps the default given here unless code outside changes it, since all
 * of them are public.
 */
package com.velvovik.internal.services

import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.telephony.TelephonyManager
import android.webkit.WebSettings

/**
 * What the library tells ad servers about the device and the app. Filled once from the
 * application context by [read].
 */
class DeviceInfo {
    @JvmField var vendorId: String? = null
    @JvmField var advertisingId: String? = null
    @JvmField var advertisingIdMd5: String? = null
    @JvmField var limitAdTracking = 0
    @JvmField var secure = 1
    @JvmField var userAgent: String? = null
    @JvmField var ipv4: String? = null
    @JvmField var ipv6: String? = null
    /** OpenRTB device type: 1 phone, 5 tablet. */
    @JvmField var deviceType = 1
    @JvmField var carrier: String? = null
    @JvmField var mccmnc: String? = null
    @JvmField var hardwareVersion: String? = Build.MODEL
    @JvmField var storeUrl: String? = null
    @JvmField var appName: String? = null
    @JvmField var appVersion: String? = null
    @JvmField var appVersionCode = 0L
    /** The store the app was installed from. */
    @JvmField var installer: String? = null
    @JvmField var blockedCategories: List<String>? = null
    @JvmField var blockedAdvertisers: List<String>? = null
    @JvmField var blockedApps: List<String>? = null

    fun read(context: Context) {
        try {
            // getDefaultUserAgent may throw, and in that case the JVM's http.agent property is
            // used.
            userAgent = WebSettings.getDefaultUserAgent(context)
        } catch (e: Throwable) {
            userAgent = System.getProperty("http.agent")
        }
        val pm = context.packageManager
        // If the package is not found, appVersion, appVersionCode, appName and installer keep
        // their previous values, and the steps after this block still run.
        try {
            val info = pm.getPackageInfo(context.packageName, 0)
            appVersion = info.versionName
            appVersionCode = info.longVersionCode
            appName = pm.getApplicationLabel(context.applicationInfo).toString()
            @Suppress("DEPRECATION")
            installer = pm.getInstallerPackageName(context.packageName)
        } catch (e: PackageManager.NameNotFoundException) {
        }
        // Built from the package name alone, whatever installer is.
        storeUrl = "https://play.google.com/store/apps/details?id=" + context.packageName
        val layout = context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
        // Size large (3) and xlarge (4) give 5, a tablet. Small, normal and undefined give 1. For
        // example, a layout size of 3 passes 3 >= 3 and gives 5.
        deviceType = if (layout >= Configuration.SCREENLAYOUT_SIZE_LARGE) 5 else 1
        val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        // An empty operator name or code, or a missing TelephonyManager, leaves null.
        carrier = telephony?.networkOperatorName?.takeIf { it.isNotEmpty() }
        mccmnc = telephony?.networkOperator?.takeIf { it.isNotEmpty() }
    }
}
