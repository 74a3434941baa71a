package app.belrerex

import app.notify.NotificationHelper

import com.fendeno.sealdownloader.common.api.RetrofitClient
import com.fendeno.sealdownloader.sociali.instamediadl.helper.InstaDownloader

import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * The older logged-in shortcode download: asks for the post's media JSON with the session cookie and
 * the Instagram user agent number rp, then saves it through MediaDownloadThread.
 */
class AdConfig2(val shortCode: String, val cookie: String?, val rp: Int, val downloader: InstaDownloader) : Thread() {
    override fun run() {
        try {
            val url = RetrofitClient.baseUrl + "p/" + shortCode + "/?__a=1&__d=dis"
            val request = Request.Builder().url(url)
                .header("Cookie", cookie ?: "")
                .header("User-Agent", NotificationHelper.InstagramUserAgents[rp])
                .build()
            MediaDownloadThread(url, OkHttpClient().newCall(request).execute(), downloader).run()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
