package app.compat

import android.os.ext.SdkExtensions

/** The device's SDK extension versions (API 30 and up). */
object ExtensionVersions {
    @JvmStatic
    fun getVersion(extension: Int): Int = SdkExtensions.getExtensionVersion(extension)
}
