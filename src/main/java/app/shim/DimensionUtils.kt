package app.shim

import android.app.Activity
import android.app.KeyguardManager
import android.content.Context

import app.media.ToastUtil

import com.fendeno.sealdownloader.R

import download.DownloadUtil

import java.io.File
import java.io.IOException

import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Pixel rounding for views, and the blocking media download for the Instagram helpers: fetches url
 * into the gallery's folder for ext as fileName + ext (callers run it off the main thread).
 */
object DimensionUtils {
    /** Cookies of the logged-in Instagram web session, sent by the shortcode helpers. */
    @JvmField
    var myInstagramTempCookies: String = ""

    private val client = OkHttpClient()

    /** Nearest whole pixel; halves round up. */
    @JvmStatic
    fun roundToInt(value: Float): Int = Math.round(value)

    /** False while the lock screen covers the app. */
    @JvmStatic
    fun isScreenUnlocked(context: Context): Boolean =
        (context.getSystemService(Context.KEYGUARD_SERVICE) as? KeyguardManager)?.isKeyguardLocked != true

    @JvmStatic
    @Throws(IOException::class)
    fun downloadFile(context: Context?, url: String, fileName: String, ext: String): File {
        val request = Request.Builder().url(url).header("User-Agent", "Mozilla/5.0").build()
        client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP " + response.code + " for " + url)
            val file = DownloadUtil.targetFile(fileName, ext)
            file.outputStream().use { out -> response.body!!.byteStream().copyTo(out) }
            return file
        }
    }

    /** downloadFile on a worker thread, then the toast "complete" or "failed" on the UI thread. */
    @JvmStatic
    fun downloadInBackground(activity: Activity, url: String, fileName: String, ext: String) {
        Thread {
            val message = try {
                downloadFile(activity, url, fileName, ext)
                R.string.download_complete
            } catch (e: Exception) {
                e.printStackTrace()
                R.string.download_failed
            }
            activity.runOnUiThread { ToastUtil.show(activity, activity.getString(message)) }
        }.start()
    }
}
